/**
 * One trace record: its ids and fitted numbers, its header values in a Column, its samples in a
 * Slice, and per-trace lists of corrections and weights. Each instance owns its own containers and
 * hands them out directly, so callers fill them in place.
 */
public class Sample {
	public int id;
	public int key;
	public int count;
	public boolean matched;
	public float phase;
	public float radial;
	public float scale;
	public float baseline;
	public float mean;
	public float spread;
	public float center;
	public float initialCenter;
	protected Column values = new Column();
	protected Slice slice = new Slice();

	public Column getValues() {
		return values;
	}

	public Slice getSlice() {
		return slice;
	}

	protected java.util.ArrayList<Float> corrections = new java.util.ArrayList<Float>();

	public java.util.ArrayList<Float> corrections() {
		return corrections;
	}

	protected SampleWeights weights = new SampleWeights();

	public SampleWeights accumulator() {
		return weights;
	}

	// Valid when none of its header values is NaN.
	public boolean isValid() {
		// A record with no header values counts as valid.
		for (int i = 0; i < values.values.length; i++)
			if (Double.isNaN(values.getDouble(i)))
				return false;
		return true;
	}

	public boolean isFlagged() {
		return matched;
	}
}
