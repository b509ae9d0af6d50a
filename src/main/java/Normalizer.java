/**
 * Checks trace data for finite samples, and scales each trace to a peak absolute value of 1.
 */
public class Normalizer {

	/** A data set is valid when it holds traces and every sample is a finite number. */
	public static boolean isValid(DataSet data) {
		if (data == null || data.size() == 0)
			return false;
		for (int i = 0; i < data.size(); i++) {
			// The samples are copied out, so the check leaves the data untouched.
			float[] samples = new float[data.get(i).getSlice().getLength()];
			data.get(i).getSlice().copyTo(samples);
			for (float v : samples)
				if (!Float.isFinite(v))
					return false;
		}
		return true;
	}

	/** Scales every trace to a largest absolute sample of 1; silent traces stay as they are. */
	public static void normalize(DataSet data) {
		try {
			for (int i = 0; i < data.size(); i++) {
				Slice slice = data.get(i).getSlice();
				float[] samples = new float[slice.getLength()];
				slice.copyTo(samples);
				float peak = 0;
				for (float v : samples)
					peak = Math.max(peak, Math.abs(v));
				// Skipping here also avoids dividing by zero.
				if (peak == 0)
					continue;
				for (int j = 0; j < samples.length; j++)
					samples[j] /= peak;
				// The scaled array is written back, since copyTo filled a separate array.
				slice.setData(samples, samples.length);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
