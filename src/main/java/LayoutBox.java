/**
 * Holds the grid cell, center, radius, scale, angle and weight of one box, bound to its owning
 * LayoutCanvas.
 */
public class LayoutBox {
	public int gridRow = 0;
	public int gridColumn = 0;
	public double centerX = 0;
	public double centerY = 0;
	public double radius = 0;
	public double scale = 0;
	public double angle = 0;
	public double weight = 0;
	final LayoutCanvas owner;
	
	protected LayoutBox(LayoutCanvas owner) { this.owner = owner; }
}
