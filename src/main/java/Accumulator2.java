/**
 * The height profile of one sample over bins from a minimum, a bin width apart: the sample's
 * values lie evenly from its elevation up to the ceiling, each bin takes the value at its height
 * above the elevation; bins above the ceiling stay 0.
 */
public class Accumulator2 {

	/**
	 * Replaced by init; result returns this same array, so the next add overwrites what an earlier
	 * caller holds.
	 */
	protected float[] profile = new float[0];

	protected float minimum;

	protected float width = 1;

	public void init(int count, float minimum, float width) {
		profile = new float[count];
		this.minimum = minimum;
		this.width = width;
	}

	public void add(float ceiling, float[] values, float weight, float sum, float elevation, float dip) {
		float span = ceiling - elevation;
		for (int b = 0; b < profile.length; b++) {
			// Bin centre: with minimum 0, width 2, span 10 and 5 values, bin 1 sits at 3 and reads
			// index floor(3 / 10 * 5) = 1; a height equal to span maps to 5 and is clamped to the
			// last value.
			float height = minimum + (b + 0.5f) * width;
			if (values.length == 0 || span <= 0 || height < 0 || height > span)
				profile[b] = 0;
			else
				profile[b] = values[Math.min(values.length - 1, (int) (height / span * values.length))];
		}
	}

	public float[] result() {
		return profile;
	}
}
