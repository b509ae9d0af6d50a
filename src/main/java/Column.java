/*
 * Stores one column of cells as parallel number and text arrays, and a text set at an index takes
 * precedence over the number there. Setting a number clears the text at that index, but setting a
 * text leaves the old number behind it.
 */
import java.util.Arrays;

public class Column {
	protected double[] values = new double[0];
	protected String[] texts = new String[0];

	protected void ensure(int index) {
		if (index >= values.length) {
			// The arrays grow to index + 8 rather than doubling, so writing index 10 into an empty
			// column gives 18 slots.
			values = Arrays.copyOf(values, index + 8);
			texts = Arrays.copyOf(texts, index + 8);
		}
	}

	public double getDouble(int index) {
		if (index >= values.length)
			return 0;
		if (texts[index] != null) {
			try {
				return Double.parseDouble(texts[index].trim());
			} catch (NumberFormatException e) {
				// Text that does not parse as a number reads as NaN, while slots never written
				// read 0.
				return Double.NaN;
			}
		}
		return values[index];
	}

	public int getInt(int index) {
		return (int) getDouble(index);
	}

	public float getFloat(int index) {
		return (float) getDouble(index);
	}

	public String getText(int index) {
		if (index < texts.length && texts[index] != null)
			return texts[index];
		return ColumnTable.getTextOf(getDouble(index));
	}

	public void set(int index, double value) {
		ensure(index);
		values[index] = value;
		texts[index] = null;
	}

	public void set(int index, String value) {
		ensure(index);
		texts[index] = value;
	}

	// the sum of the values from the given column to the last
	public double sum(int first) {
		double total = 0;
		for (int index = first; index < values.length; index++)
			total += getDouble(index);
		return total;
	}
}
