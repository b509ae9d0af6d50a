/**
 * Mutable cursor record tied to a chart owner; lastX and lastY start at -9999, clipped and hovered
 * start false, and scale and offsets start at 0.0.
 */
public class CursorState {
	public int lastX;
	public int lastY;
	public boolean clipped;
	public boolean hovered;
	public double scale;
	public double offsetX;
	public double offsetY;
	final ChartOwner owner;

	protected CursorState(ChartOwner owner) {
		this.owner = owner;
		this.lastX = -9999;
		this.lastY = -9999;
		this.clipped = false;
		this.hovered = false;
	}
}
