/*
 * Shows the project table's columns in a read-only three-column grid of name, type name and byte
 * width. The model reads the table on each call rather than keeping a copy, and that table is the
 * one held when the panel was created.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** The columns of the trace table: name, type and width in bytes. */
public class ColumnWidthTable extends JPanel {

	protected DataTable3 data = AppContext.getInstance().getProject().getTable();
	protected JTable table = new JTable(new AbstractTableModel() {
		public int getRowCount() {
			return data.getColumnCount();
		}

		public int getColumnCount() {
			return 3;
		}

		public Object getValueAt(int row, int column) {
			ColumnType type = data.getColumnType(row);
			return column == 0 ? data.getColumnName(row) : column == 1 ? type.Description : Integer.toString(type.size);
		}
	});

	public ColumnWidthTable() {
		super(new BorderLayout());
		try {
			add(new JScrollPane(table), BorderLayout.CENTER);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
