/**
 * Holds a Context and four integer bounds that all start at -9999; when Globals.trackInstances is
 * set, each construction also increments AppContext.instanceCount.
 */
public class Viewport3 {

	final Context parent;
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	
	protected Viewport3(Context parent) {
		boolean trackInstances = Globals.trackInstances;
		this.parent = parent;
		minX = -9999;
		minY = -9999;
		maxX = -9999;
		maxY = -9999;
		if (trackInstances)
			AppContext.instanceCount++;
	}
}
