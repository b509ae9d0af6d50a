/**
 * Holds a gather and speed bounds; load either shares the given set or keeps a copy of it.
 */
public class Options2 {

	public int offsetColumn;

	public float minSpeed = 1000;

	public float maxSpeed = 5000;

	protected DataSet data = new DataSet();

	// Takes the gather, or a copy of it when asked.
	public void load(DataSet data, boolean copy) {
		this.data = copy ? data.copy() : data;
	}
}
