/*
 * A sampled trace: its values plus a start time (origin) and sample spacing (interval), starting
 * empty with origin 0 and interval 1.
 */
import java.util.Arrays;

public class Slice {
	protected float[] data = new float[0];
	protected float origin = 0;
	protected float interval = 1;

	public int getLength() {
		return data.length;
	}

	public void copyTo(float[] target) {
		// Only the overlap is copied: a shorter target is truncated, and a longer one keeps its
		// remaining entries.
		System.arraycopy(data, 0, target, 0, Math.min(data.length, target.length));
	}

	public void setData(float[] values, int count) {
		// A count below the array length truncates, and one above it pads with zeros.
		data = Arrays.copyOf(values, count);
	}

	public void setOrigin(float origin) {
		this.origin = origin;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}

	// the time of the last sample: sets the interval from the origin
	public void setEndTime(float end) {
		// Origin 0, end 8 and 5 samples give (8 - 0) / 4 = 2; with fewer than two samples the
		// interval stays as it is.
		if (data.length > 1)
			interval = (end - origin) / (data.length - 1);
	}
}
