/**
 * Record of integer fields tied to the GridLoader that owns it.
 */
public class GridRecord {

	protected GridLoader owner;
	protected int row, id, x, y, z, aValue, uid;

	public GridRecord(GridLoader owner) {
		this.owner = owner;
	}
}
