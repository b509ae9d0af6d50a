/**
 * Holds one point list, created with the entry and returned by getPointList.
 */
public class LayerEntry {

	protected PointList points = new PointList();

	public PointList getPointList() {
		return points;
	}
}
