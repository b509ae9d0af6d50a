/*
 * A growable array of longs addressed by index.
 */
import java.util.Arrays;

public class SampleBuffer2 {

	protected long[] values = new long[16];

	public void set(int index, long value) {
		try {
			// Grows to at least index + 1 and at least double the size, so setting index 40 in 16
			// slots gives 41 slots. Errors, such as a negative index, are logged rather than
			// thrown.
			if (index >= values.length)
				values = Arrays.copyOf(values, Math.max(index + 1, values.length * 2));
			values[index] = value;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
