/*
 * Holds an offset and a size, owned by a filter.
 */
public class Extent2  {
	
	protected Extent2(Filter owner) {
		this.owner = owner;
	}
	final Filter owner;
	public double offsetX;
	public double offsetY;
	public int width;
	public int height;
}
