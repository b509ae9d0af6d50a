/**
 * Callback that receives one point from its source as an index with x and y doubles.
 */
public interface PointConsumer {
	void onPoint(PointSource source, int index, double x, double y);
}
