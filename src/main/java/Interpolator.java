/**
 * Holds a copy of one trace's samples with its time origin and sample interval, and resamples it
 * by linear interpolation; setSource must come first, and with no source the trace is empty, so
 * every value is 0.
 */
public class Interpolator {

	protected float[] samples = new float[0];
	protected float origin;
	protected float interval = 1;

	public void setSource(Sample source) {
		try {
			samples = new float[source == null ? 0 : source.getSlice().getLength()];
			if (source != null)
				source.getSlice().copyTo(samples);
			origin = source == null ? 0 : source.getSlice().origin;
			interval = source == null ? 1 : source.getSlice().interval;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// The sample value at a fractional sample index, linear between samples, zero outside the trace.
	public float valueAt(float index) {
		try {
			// The negated test also sends NaN to 0.
			if (!(index >= 0) || index > samples.length - 1)
				return 0;
			int i = (int) index;
			// The last sample has no right neighbour, so it is returned as is.
			if (i == samples.length - 1)
				return samples[i];
			// Example: index 2.25 with samples[2] = 4 and samples[3] = 8 gives 4 + 0.25 * 4 = 5.
			return samples[i] + (index - i) * (samples[i + 1] - samples[i]);
		} catch (Exception e) {
			ErrorLog.log(e);
			return 0;
		}
	}

	// Resamples the trace into target: target[k] is its value at time start + k * step.
	public void interpolate(float[] target, int start, float step) {
		try {
			for (int k = 0; k < target.length; k++)
				target[k] = valueAt((start + k * step - origin) / interval);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
