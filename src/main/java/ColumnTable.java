/*
 * Stores a table column by column: each numeric column is a double array and each text column a
 * String array, with the other slot of the pair left null. All arrays share one capacity, which
 * grows by doubling, and only the first rows slots count. check guards every cell access, and
 * every change sets the modified flag until setModified clears it.
 */
import java.util.ArrayList;
import java.util.Arrays;

public class ColumnTable implements DataTable2 {
	protected String name = "";
	protected String prefix = "";
	protected ArrayList<String> names = new ArrayList<String>();
	protected ArrayList<ColumnType> types = new ArrayList<ColumnType>();
	protected ArrayList<double[]> numbers = new ArrayList<double[]>();
	protected ArrayList<String[]> texts = new ArrayList<String[]>();
	protected int rows = 0;
	protected int capacity = 16;
	protected boolean modified = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public int getRowCount() {
		return rows;
	}

	public int getColumnCount() {
		return names.size();
	}

	public String getColumnName(int column) {
		return names.get(column);
	}

	public ColumnType getColumnType(int column) {
		return types.get(column);
	}

	public int getColumnIndex(String name) {
		return names.indexOf(name);
	}

	public boolean hasColumn(String name) {
		return names.contains(name);
	}

	public int addColumn(String name, ColumnType type) {
		names.add(name);
		types.add(type);
		// A new double array is zero-filled, so the numeric cells of rows that already exist start
		// at 0.
		numbers.add(type == ColumnType.Text ? null : new double[capacity]);
		texts.add(type == ColumnType.Text ? new String[capacity] : null);
		if (type == ColumnType.Text)
			Arrays.fill(texts.get(texts.size() - 1), 0, rows, "");
		modified = true;
		return names.size() - 1;
	}

	public int addRow() {
		if (rows == capacity) {
			// Capacity doubles from 16 to 32, then to 64, and every column grows in the same step
			// so all arrays stay at capacity.
			capacity *= 2;
			for (int c = 0; c < names.size(); c++) {
				if (numbers.get(c) != null)
					numbers.set(c, Arrays.copyOf(numbers.get(c), capacity));
				else
					texts.set(c, Arrays.copyOf(texts.get(c), capacity));
			}
		}
		// Slots can still hold values from before a clear, so the new row's cells are reset to 0
		// or to empty text.
		for (int c = 0; c < names.size(); c++) {
			if (numbers.get(c) != null)
				numbers.get(c)[rows] = 0;
			else
				texts.get(c)[rows] = "";
		}
		modified = true;
		return rows++;
	}

	public void clear(boolean keepColumns) {
		// Only the row count drops; the arrays and capacity stay, and old cells stay until addRow
		// overwrites them.
		rows = 0;
		if (!keepColumns) {
			names.clear();
			types.clear();
			numbers.clear();
			texts.clear();
		}
		modified = true;
	}

	protected void check(int row) {
		if (row < 0 || row >= rows)
			throw new IndexOutOfBoundsException("row " + row);
	}

	public double getValue(int row, int column) {
		check(row);
		double[] values = numbers.get(column);
		if (values != null)
			return values[row];
		try {
			// A text column reads as a number by parsing its trimmed text, so "12 " gives 12 and
			// "abc" gives NaN.
			return Double.parseDouble(texts.get(column)[row].trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public String getText(int row, int column) {
		check(row);
		double[] values = numbers.get(column);
		if (values == null)
			return texts.get(column)[row];
		return getTextOf(values[row]);
	}

	public boolean isEmpty(int row, int column) {
		check(row);
		double[] values = numbers.get(column);
		// In a numeric column only NaN counts as empty, so 0 is a real value.
		if (values != null)
			return Double.isNaN(values[row]);
		String text = texts.get(column)[row];
		return text == null || text.isEmpty();
	}

	public void setValue(int row, int column, double value) {
		check(row);
		double[] values = numbers.get(column);
		if (values != null)
			values[row] = store(types.get(column), value);
		else
			texts.get(column)[row] = getTextOf(value);
		modified = true;
	}

	public void setValue(int row, int column, String value) {
		check(row);
		// A text column stores the string as given; a numeric column parses it, and null or
		// unparsable text is stored as NaN.
		if (numbers.get(column) == null) {
			texts.get(column)[row] = value;
			modified = true;
			return;
		}
		double v;
		try {
			v = Double.parseDouble(value.trim());
		} catch (Exception e) {
			v = Double.NaN;
		}
		setValue(row, column, v);
	}

	protected static double store(ColumnType type, double value) {
		if (Double.isNaN(value))
			return value;
		// Values are cut to the column's type, so 3.7 stored in an Int column reads back as 3.0;
		// NaN passes through unchanged.
		switch (type) {
		case Short:
			return (short) value;
		case Int:
			return (int) value;
		case Float:
		case FloatIBM:
			return (float) value;
		default:
			return value;
		}
	}

	protected static String getTextOf(double v) {
		// A whole number smaller than 1e15 in size prints without a decimal point, so 2.0 gives
		// "2", while 2.5 goes through Double.toString as "2.5".
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
	}

	public void fillColumn(int column, double value) {
		for (int row = 0; row < rows; row++)
			setValue(row, column, value);
	}

	public ColumnIndex index() {
		ColumnIndex index = new ColumnIndex();
		// Column 0 holds the ids; a repeated id maps to its last row, and a table with no columns
		// gives an empty index.
		for (int row = 0; names.size() > 0 && row < rows; row++)
			index.put(getInt(row, 0), row);
		return index;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
