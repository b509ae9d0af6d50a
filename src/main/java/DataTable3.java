/**
 * Describes a table of named, typed columns and rows that can grow, whose cells are read and
 * written as doubles or as text. The default methods only forward to the abstract ones: rowCount
 * and columnIndex are aliases, getInt and getFloat narrow getValue by a cast, setInt widens to the
 * double setValue, and hasColumnOfType scans the columns from 0.
 */
public interface DataTable3 {
	String getName();

	long getRowCount();

	default long rowCount() {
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

	default boolean hasColumnOfType(ColumnType type) {
		for (int c = 0; c < getColumnCount(); c++)
			if (getColumnType(c) == type)
				return true;
		return false;
	}

	int addColumn(String name, ColumnType type);

	long addRow();

	double getValue(long row, int column);

	String getText(long row, int column);

	default int getInt(long row, int column) {
		// The cast truncates toward zero, so a cell holding 2.9 reads as 2 and one holding -2.9
		// reads as -2.
		return (int) getValue(row, column);
	}

	default float getFloat(long row, int column) {
		return (float) getValue(row, column);
	}

	void setValue(long row, int column, double value);

	void setValue(long row, int column, String value);

	default void setInt(long row, int column, int value) {
		setValue(row, column, value);
	}

	void readRows(DataTable2 target, long first, int count);

	void commit();

	boolean isModified();
}
