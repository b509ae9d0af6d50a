/**
 * Sets sampling by offset, spacing and count, and reads float profiles at x/y points; both calls
 * may throw.
 */
public interface DataSource {

	void setSampling(float offset, float spacing, int count) throws Exception;

	float[] readProfile(double x, double y) throws Exception;
}
