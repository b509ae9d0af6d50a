/*
 * Shows the chosen pick columns as text in an editable table, or every float column when pick is
 * null. Once OK is pressed it writes changed cells back as numbers, and changed tells whether
 * anything was written.
 */
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class PickEditor {

	private static final PickEditor instance = new PickEditor();

	public boolean changed;

	public static PickEditor getInstance() {
		return instance;
	}

	public void edit(Object pick) {
		try {
			changed = false;
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			DefaultTableModel model = new DefaultTableModel((int) table.getRowCount(), 0);
			java.util.ArrayList<Integer> columns = new java.util.ArrayList<Integer>();
			for (int c = 0; c < table.getColumnCount(); c++)
				if (pick == null ? table.getColumnType(c) == ColumnType.Float : table.getColumnName(c).equals(pick)) {
					Object[] values = new Object[(int) table.getRowCount()];
					for (int r = 0; r < values.length; r++)
						values[r] = table.getText(r, c);
					model.addColumn(table.getColumnName(c), values);
					// columns.get(k) is the table column behind model column k, and the write-back
					// loop relies on that match.
					columns.add(c);
				}
			JTable view = new JTable(model);
			if (JOptionPane.showConfirmDialog(MainFrame.getInstance(), new JScrollPane(view), "", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
				return;
			// Ends any edit still in progress, so the last typed value reaches the model before it
			// is read.
			if (view.isEditing())
				view.getCellEditor().stopCellEditing();
			for (int k = 0; k < columns.size(); k++)
				for (int r = 0; r < model.getRowCount(); r++) {
					String text = String.valueOf(model.getValueAt(r, k)).trim();
					// Only cells whose trimmed text differs from the table's text are parsed, so
					// untouched cells are never rewritten.
					if (!text.equals(table.getText(r, columns.get(k))))
						try {
							table.setValue(r, columns.get(k), Double.parseDouble(text));
							changed = true;
						} catch (NumberFormatException notNumber) {
							// a bad entry keeps the pick
						}
				}
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
