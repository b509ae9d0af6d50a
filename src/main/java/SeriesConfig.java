/**
 * The direction dependence of one segment of the flow: the speeds of its pairs pass a bank of filterCount
 * direction filters (sigma wide, in degrees; pairs weighted by exp(-distance / lambda)), and
 * offset + amplitude cos(2 (phase - direction)) is fitted to the filter means.
 */
public class SeriesConfig extends SerializableItem {

	/**
	 * How many direction filters are used; each filter has its own weight and level slot in the
	 * response.
	 */
	public int filterCount = 12;

	/**
	 * Filter width in degrees; converted to radians before use.
	 */
	public double sigma = 12.0;

	/**
	 * Distance scale of the pair weight.
	 */
	public double lambda = 600.0;

	/**
	 * Only rows whose bin column equals this segment number are used.
	 */
	public int index = 1;

	protected AngleResponse response;

	// the keys DataMenu gives sigma, lambda and the segment under: hidden names, so blank here
	protected static final String SIGMA_KEY = "", LAMBDA_KEY = "", INDEX_KEY = "";

	public SeriesConfig() {
		ready = true;
		precision = 512;
	}

	@Override
	public boolean exportTo(Presenter presenter) {
		try {
			// Stored settings override the fields, and the current values serve as defaults.
			sigma = hasher.getDouble(SIGMA_KEY, sigma);
			lambda = hasher.getDouble(LAMBDA_KEY, lambda);
			index = hasher.getInt(INDEX_KEY, index);
			FlowSimulation flow = parent;
			Series series = flow.series;
			response = new AngleResponse(this);
			// Floored at 0.1 degrees so the Gaussian below never divides by zero.
			double width = Math.toRadians(Math.max(sigma, 0.1));
			for (int row = 0; row < series.rowCount(); row++) {
				float time = series.getFloat((long) row, flow.overlapValue);
				float length = series.getFloat((long) row, flow.distance);
				// Rows from another segment, from a non-zero group, or with an overlap time under
				// 0.1 are skipped.
				if (series.getInt(row, flow.binColumn) != index || series.getInt(row, flow.groupColumn) != 0 || time < 0.1f)
					continue;
				double direction = series.getFloat((long) row, flow.angle);
				// A pair at length 600 with lambda 600 weighs e^-1, about 0.37.
				double weight = Math.exp(-length / lambda);
				for (int k = 0; k < filterCount; k++) {
					// IEEEremainder by pi folds the difference into [-pi/2, pi/2], so directions
					// 180 degrees apart count as the same: 170 against 0 gives -10 degrees.
					double d = Math.IEEEremainder(direction - response.angles[k], Math.PI);
					double w = weight * Math.exp(-d * d / (2 * width * width));
					response.weights[k] += w;
					// The level adds up weighted speeds of 1000 * length / time; level divided by
					// weight is the filter's weighted mean speed.
					response.levels[k] += w * 1000.0 * length / time;
				}
			}
			double a = 0, b = 0;
			int used = 0;
			// Filters whose weight does not exceed epsilon are left out of both the mean and the
			// fit.
			for (int k = 0; k < filterCount; k++)
				if (response.weights[k] > response.epsilon) {
					response.offset += response.levels[k] / response.weights[k];
					used++;
				}
			response.offset /= Math.max(used, 1);
			// a and b project the filter means, less the offset, onto cos and sin of twice each
			// filter angle.
			for (int k = 0; k < filterCount; k++)
				if (response.weights[k] > response.epsilon) {
					double m = response.levels[k] / response.weights[k] - response.offset;
					a += m * Math.cos(2 * response.angles[k]);
					b += m * Math.sin(2 * response.angles[k]);
				}
			// Dividing by the number of filters used, kept at 1 or more, turns the projection into
			// an amplitude.
			response.amplitude = (float) (2.0 / Math.max(used, 1) * Math.hypot(a, b));
			// The angle is halved because the fit uses doubled angles, so the phase lies in (-90,
			// 90] degrees.
			response.phase = (float) (0.5 * Math.atan2(b, a));
			LogSink log = AppContext.getInstance().getHistory().newEntry();
			log.setTitle(name);
			log.addLine(index + " " + response.offset + " " + response.amplitude + " " + Math.toDegrees(response.phase));
			log.commit();
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
		}
		return false;
	}
}
