/** A source of profiles: count values from offset at spacing, read at a map position. */
public interface DataSource {

	void setSampling(float offset, float spacing, int count) throws Exception;

	float[] readProfile(double x, double y) throws Exception;
}
