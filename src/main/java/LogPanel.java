/*
 * Shows every row of a named database table in a Swing table as text; when the table does not
 * exist, the view stays empty with no columns.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LogPanel extends JPanel {

	protected DataTable2 table;
	protected DefaultTableModel model = new DefaultTableModel();

	public LogPanel(DbAccess session, String name, ImportMode mode) {
		super(new BorderLayout());
		try {
			add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
			// The scroll pane is added first, so the panel shows an empty table even when it
			// returns early here.
			if (!session.tableExists(name))
				return;
			// The table name goes through BaseConnector.q before it is placed in the query.
			table = session.queryRows(name, "SELECT * FROM " + BaseConnector.q(name), 0);
			for (int c = 0; c < table.getColumnCount(); c++)
				model.addColumn(table.getColumnName(c));
			for (int r = 0; r < table.rowCount(); r++) {
				Object[] row = new Object[table.getColumnCount()];
				for (int c = 0; c < row.length; c++)
					row[c] = table.getText(r, c);
				model.addRow(row);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
