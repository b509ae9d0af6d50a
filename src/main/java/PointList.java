/*
 * A growable list of doubles with min and max; an empty list gives NaN for min, max, range and the
 * first and second values.
 */
import java.util.Arrays;

public class PointList {

	protected double[] values = new double[16];
	protected int count;

	public void add(double value) {
		if (count == values.length)
			values = Arrays.copyOf(values, count * 2);
		values[count++] = value;
	}

	public void addAll(double[] list) {
		try {
			for (double value : list)
				add(value);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public int size() {
		return count;
	}

	public double min() {
		double result = Double.NaN;
		for (int i = 0; i < count; i++)
			if (!(values[i] >= result))
				result = values[i];
		return result;
	}

	public double max() {
		double result = Double.NaN;
		for (int i = 0; i < count; i++)
			if (!(values[i] <= result))
				result = values[i];
		return result;
	}

	public double getRange() {
		return max() - min();
	}

	public boolean hasValues() {
		return count > 0;
	}

	public double getFirstValue() {
		return count > 0 ? values[0] : Double.NaN;
	}

	public double getSecondValue() {
		return count > 1 ? values[1] : Double.NaN;
	}
}
