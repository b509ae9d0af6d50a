/*
 * Shows the trace table read-only: all columns for DialogType.Traces, otherwise just the float
 * (pick) columns. The model reads each cell through table.getText whenever it is drawn, so the
 * dialog shows current values.
 */
import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PicksDialog extends JDialog {

	protected DataTable3 table;
	/**
	 * Maps each view column to its table column index.
	 */
	protected ArrayList<Integer> columns = new ArrayList<Integer>();
	protected JTable view;

	public PicksDialog(DialogType type, boolean modal) {
		super(MainFrame.getInstance(), "", modal);
		try {
			table = AppContext.getInstance().getProject().getTable();
			for (int c = 0; c < table.getColumnCount(); c++)
				if (type == DialogType.Traces || table.getColumnType(c) == ColumnType.Float)
					columns.add(c);
			view = new JTable(new AbstractTableModel() {
				public int getRowCount() {
					return (int) table.getRowCount();
				}

				public int getColumnCount() {
					return columns.size();
				}

				public String getColumnName(int column) {
					return table.getColumnName(columns.get(column));
				}

				public Object getValueAt(int row, int column) {
					return table.getText(row, columns.get(column));
				}
			});
			getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			pack();
			setLocationRelativeTo(getOwner());
			// The constructor shows the dialog itself; when modal, it returns only after the
			// dialog closes, and closing also disposes it.
			setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
