/**
 * A table of typed columns and numbered rows, read and written by row and column index.
 * Implementers supply raw value and text access, and the typed getters and setters are defaults
 * that go through getValue and setValue. So getInt truncates 2.9 to 2, and getBoolean treats any
 * nonzero value, NaN included, as true. A modified flag records changes until it is reset.
 */
public interface DataTable2 {
	String getName();

	void setName(String name);

	String getPrefix();

	int getRowCount();

	default int rowCount() {
		return getRowCount();
	}

	int getColumnCount();

	String getColumnName(int column);

	ColumnType getColumnType(int column);

	int getColumnIndex(String name);

	default int columnIndex(String name) {
		return getColumnIndex(name);
	}

	boolean hasColumn(String name);

	int addColumn(String name, ColumnType type);

	int addRow();

	void clear(boolean keepColumns);

	double getValue(int row, int column);

	String getText(int row, int column);

	boolean isEmpty(int row, int column);

	default int getInt(int row, int column) {
		return (int) getValue(row, column);
	}

	default float getFloat(int row, int column) {
		return (float) getValue(row, column);
	}

	default double getDouble(int row, int column) {
		return getValue(row, column);
	}

	default boolean getBoolean(int row, int column) {
		return getValue(row, column) != 0;
	}

	void setValue(int row, int column, double value);

	void setValue(int row, int column, String value);

	default void setInt(int row, int column, int value) {
		setValue(row, column, value);
	}

	default void setFloat(int row, int column, float value) {
		setValue(row, column, value);
	}

	default void setDouble(int row, int column, double value) {
		setValue(row, column, value);
	}

	void fillColumn(int column, double value);

	ColumnIndex index();

	boolean isModified();

	void setModified(boolean modified);
}
