/**
 * Tracks the range spanned by the bounds added so far. With no bounds nothing matches; after
 * bounds 5 and then 2, values from 2 to 5 inclusive match.
 */
public class Criterion {

	protected double low = Double.POSITIVE_INFINITY;
	protected double high = Double.NEGATIVE_INFINITY;

	public void addBound(double bound) {
		low = Math.min(low, bound);
		high = Math.max(high, bound);
	}

	public boolean matches(double value) {
		return value >= low && value <= high;
	}
}
