/**
 * Counts occurrences for one numbered tile of a CacheWarmTask, starting at zero.
 */
public class Tile {

	public int id;

	public int count;

	final CacheWarmTask owner;

	public Tile(CacheWarmTask owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	public void increment() {
		count++;
	}
}
