/**
 * A growable list of floats that can report its sum and its mean.
 */
public class SampleWeights {

	protected float[] values = new float[4];

	protected int count;

	public void add(float value) {
		if (count == values.length)
			values = java.util.Arrays.copyOf(values, 2 * count);
		values[count++] = value;
	}

	public int count() {
		return count;
	}

	public void setBuffer(float[] buffer) {
		// Copies at most as many values as the buffer can hold.
		System.arraycopy(values, 0, buffer, 0, Math.min(count, buffer.length));
	}

	public float sum() {
		float sum = 0;
		for (int i = 0; i < count; i++)
			sum += values[i];
		return sum;
	}

	// The mean of the values.
	public float total() {
		// Returns 0 for an empty list instead of dividing by zero; the values 1, 2, 3 give 2.
		return count == 0 ? 0 : sum() / count;
	}
}
