/**
 * Semblance scan of a gather: for each tried speed and zero-offset time, the traces are read along the
 * hyperbola t = sqrt(t0^2 + (1000 x / v)^2) and the coherence (sum a)^2 / (n sum a^2) is summed over a window.
 */
public class Sampler {

	protected Options2 options;

	/**
	 * The number of speeds tried between the two option limits.
	 */
	protected int count = 80;

	/**
	 * The width of the summing window, in samples.
	 */
	protected int window = 8;

	/**
	 * Semblance by speed row and time column, filled by configure.
	 */
	protected float[][] panel = new float[0][0];

	protected float origin;

	protected float interval = 1;

	public Sampler(Options2 options) {
		this.options = options;
	}

	// Gives the target one (empty) result trace per gather.
	public void init(int traces, DataSet target) {
		target.clear(true);
		for (int t = 0; t < traces; t++)
			target.addSample().id = t;
	}

	public int width() {
		return count;
	}

	public float[] values() {
		float[] speeds = new float[count];
		for (int k = 0; k < count; k++)
			speeds[k] = options.minSpeed + k * (options.maxSpeed - options.minSpeed) / Math.max(1, count - 1);
		return speeds;
	}

	public float[] limits() {
		return new float[] { options.minSpeed, options.maxSpeed };
	}

	// Sets the number of speeds and the window, and scans the loaded gather.
	public void configure(int count, int window) {
		this.count = count;
		this.window = window;
		DataSet data = options.data;
		int samples = 0;
		for (int i = 0; i < data.size(); i++)
			samples = Math.max(samples, data.get(i).getSlice().getLength());
		if (data.size() > 0) {
			origin = data.get(0).getSlice().origin;
			interval = data.get(0).getSlice().interval;
		}
		float[] speeds = values();
		panel = new float[count][samples];
		// The numerator and denominator for each time, reused for every speed.
		double[] num = new double[samples], den = new double[samples];
		for (int k = 0; k < count; k++) {
			for (int j = 0; j < samples; j++) {
				double t0 = origin + j * interval, sum = 0, energy = 0;
				for (int i = 0; i < data.size(); i++) {
					Slice slice = data.get(i).getSlice();
					double move = 1000 * data.get(i).getValues().getDouble(options.offsetColumn) / speeds[k];
					double a = valueAt(slice, Math.sqrt(t0 * t0 + move * move));
					sum += a;
					energy += a * a;
				}
				num[j] = sum * sum;
				// The trace count times the energy, so n equal amplitudes give 1 and amplitudes
				// that cancel give 0.
				den[j] = data.size() * energy;
			}
			for (int j = 0; j < samples; j++) {
				double n = 0, d = 0;
				// Sums from j - window/2 to j + window/2, clipped to the trace, so a window of 8
				// covers 9 samples away from the ends.
				for (int w = Math.max(0, j - window / 2); w <= Math.min(samples - 1, j + window / 2); w++) {
					n += num[w];
					d += den[w];
				}
				// A window with zero energy scores 0 instead of dividing by zero.
				panel[k][j] = d > 0 ? (float) (n / d) : 0f;
			}
		}
	}

	protected static double valueAt(Slice slice, double time) {
		double p = (time - slice.origin) / slice.interval;
		int i = (int) Math.floor(p);
		if (p < 0 || p > slice.data.length - 1)
			return 0;
		// An exact hit on the last sample is returned directly, since there is no next sample to
		// blend with.
		if (i == slice.data.length - 1)
			return slice.data[i];
		// For example, with origin 0 and interval 4, time 10 gives p = 2.5, halfway between
		// data[2] and data[3].
		return slice.data[i] + (p - i) * (slice.data[i + 1] - slice.data[i]);
	}

	// Writes the best semblance of each time into the gather's result trace.
	public void store(int trace, DataSet target) {
		int samples = panel.length == 0 ? 0 : panel[0].length;
		float[] best = new float[samples];
		for (float[] row : panel)
			for (int j = 0; j < samples; j++)
				best[j] = Math.max(best[j], row[j]);
		Slice slice = target.get(trace).getSlice();
		slice.setData(best, samples);
		slice.setOrigin(origin);
		slice.setInterval(interval);
	}

	// The semblance of each speed at the given zero-offset time.
	public void fill(double time, float[] row) {
		if (panel.length == 0 || panel[0].length == 0)
			return;
		// Takes the nearest time sample, clamped to the panel: with origin 0 and interval 4, time
		// 9 gives index 2.
		int j = (int) Math.max(0, Math.min(panel[0].length - 1, Math.round((time - origin) / interval)));
		for (int k = 0; k < Math.min(row.length, panel.length); k++)
			row[k] = panel[k][j];
	}
}
