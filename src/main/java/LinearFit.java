/**
 * Accumulates weighted sums of (x, y) samples through addSample, then solve turns them into a
 * least-squares line. The slope field holds 1000 divided by the fitted gradient rather than the
 * gradient itself, while intercept is the ordinary fitted intercept. For example, samples (0,0)
 * and (1,2) with weight 1 fit a gradient of 2, so slope becomes 500 and intercept 0.
 */
public class LinearFit {

	public double minimum;
	public double maximum;
	public double sumWeight;
	public double sumX;
	public double sumXX;
	public double sumXY;
	public double sumY;
	public boolean solved;
	public double slope;
	public double intercept;
	final Marker2 stats;

	public LinearFit(Marker2 parent) {
		stats = parent;
		minimum = 0.0;
		maximum = 0.0;
		sumWeight = 0.0;
		sumX = 0.0;
		sumXX = 0.0;
		sumXY = 0.0;
		sumY = 0.0;
		solved = false;
		slope = 1000.0;
		intercept = 0.0;
	}

	public void addSample(double x, double y, double weight) {
		// Clamping keeps zero or negative weights from cancelling samples, so each sample adds at
		// least 0.001 of influence.
		weight = Math.max(weight, 0.001);
		sumWeight += weight;
		sumX += (weight * x);
		sumXX += (weight * x * x);
		sumXY += (weight * x * y);
		sumY += (weight * y);
	}

	public void solve() {
		try {
			solved = false;
			// c is the negated least-squares determinant; when it is near zero (all x equal, or no
			// samples) solve returns with solved false and the previous slope and intercept left
			// in place.
			double c = (sumX * sumX) - (sumWeight * sumXX);
			double numerator;
			double denominator;
			if (SolverOptions.mode == 0) {
				if (Math.abs(c) < 0.0001)
					return;
				numerator = (sumY * sumX) - (sumWeight * sumXY);
				denominator = c;
			} else {
				if (Math.abs(c) < 0.0001)
					return;
				numerator = Math.abs(c);
				denominator = 0.0001;
			}
			slope = 1000.0 / (numerator / denominator);
			intercept = ((sumX * sumXY) - (sumY * sumXX)) / c;
			solved = true;
		} catch (Exception ex) { ErrorLog.report(ex); solved = false; }
	}

}
