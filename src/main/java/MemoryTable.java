/**
 * Wraps an in-memory column table as a DataTable3 with long row indices, and tracks whether it has
 * changed since the last commit. Every write and every added row or column sets modified; commit()
 * only clears the flag and stores nothing. Reads and writes check the row range first, then narrow
 * the index to int.
 */
public class MemoryTable implements DataTable3 {
	protected ColumnTable data = new ColumnTable();
	protected boolean modified = false;

	public String getName() {
		return data.getName();
	}

	public long getRowCount() {
		return data.getRowCount();
	}

	public int getColumnCount() {
		return data.getColumnCount();
	}

	public String getColumnName(int column) {
		return data.getColumnName(column);
	}

	public ColumnType getColumnType(int column) {
		return data.getColumnType(column);
	}

	public int getColumnIndex(String name) {
		return data.getColumnIndex(name);
	}

	public boolean hasColumn(String name) {
		return data.hasColumn(name);
	}

	public int addColumn(String name, ColumnType type) {
		modified = true;
		return data.addColumn(name, type);
	}

	public long addRow() {
		modified = true;
		return data.addRow();
	}

	protected int row(long row) {
		// Rejects rows before narrowing, so a long index never wraps into a different int row.
		if (row < 0 || row >= data.getRowCount())
			throw new IndexOutOfBoundsException("row " + row);
		return (int) row;
	}

	public double getValue(long row, int column) {
		return data.getValue(row(row), column);
	}

	public String getText(long row, int column) {
		return data.getText(row(row), column);
	}

	public void setValue(long row, int column, double value) {
		data.setValue(row(row), column, value);
		modified = true;
	}

	public void setValue(long row, int column, String value) {
		data.setValue(row(row), column, value);
		modified = true;
	}

	public void readRows(DataTable2 target, long first, int count) {
		// The target is cleared and given this table's columns, so column c matches in both.
		target.clear(false);
		for (int c = 0; c < getColumnCount(); c++)
			target.addColumn(getColumnName(c), getColumnType(c));
		// Copies at most count rows from first, stopping at the table end; for example, first 8
		// and count 5 over 10 rows copies rows 8 and 9.
		for (long r = first; r < first + count && r < getRowCount(); r++) {
			int row = target.addRow();
			for (int c = 0; c < getColumnCount(); c++) {
				// Text columns are copied as text, all others as numbers.
				if (getColumnType(c) == ColumnType.Text)
					target.setValue(row, c, getText(r, c));
				else
					target.setValue(row, c, getValue(r, c));
			}
		}
	}

	public void commit() {
		modified = false;
	}

	public boolean isModified() {
		return modified;
	}
}
