/** Samples the points of the primary table, whose first three columns are x, y and value, around a place. */
public class PointSampler {

	// the mean of the values within the radius, inverse-distance weighted when asked; NaN when no point is that near
	public float sample(double x, double y, float radius, boolean weighted) {
		try {
			DataTable2 t = AppContext.getInstance().getPrimaryTable();
			double sum = 0, weights = 0;
			for (int r = 0; r < t.rowCount(); r++) {
				double d = Math.hypot(t.getDouble(r, 0) - x, t.getDouble(r, 1) - y);
				// Points at exactly the radius still count.
				if (d > radius)
					continue;
				// The 1e-9 floor keeps a point at the exact place finite, with weight 1e9, so it
				// dominates. Example: values 4 at distance 2 and 10 at distance 4 give 6 weighted
				// and 7 unweighted.
				double w = weighted ? 1 / Math.max(d, 1e-9) : 1;
				sum += w * t.getDouble(r, 2);
				weights += w;
			}
			return weights > 0 ? (float) (sum / weights) : Float.NaN;
		} catch (Exception e) {
			ErrorLog.log(e);
			return Float.NaN;
		}
	}
}
