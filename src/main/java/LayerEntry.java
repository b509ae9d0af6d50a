/** One quantity of a model layer (its velocity or elevation) as a list of values. */
public class LayerEntry {

	protected PointList points = new PointList();

	public PointList getPointList() {
		return points;
	}
}
