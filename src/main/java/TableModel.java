/*
 * Adapts a DataTable2 to Swing's table model: counts come from the table, or zero when it is null;
 * text columns show their text and other columns their numeric value.
 */
import javax.swing.table.AbstractTableModel;

public class TableModel extends AbstractTableModel {

	protected DataTable2 table;

	public TableModel(DataTable2 table) {
		this.table = table;
	}

	public int getRowCount() {
		return table == null ? 0 : table.getRowCount();
	}

	public int getColumnCount() {
		return table == null ? 0 : table.getColumnCount();
	}

	public String getColumnName(int column) {
		return table.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		try {
			if (table.getColumnType(column) == ColumnType.Text)
				return table.getText(row, column);
			// A failed read is logged and shows an empty cell through the null below.
			return table.getValue(row, column);
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}

	public void refresh() {
		// A structure change makes a JTable rebuild its columns as well as its rows, so added or
		// renamed columns appear.
		fireTableStructureChanged();
	}
}
