/**
 * Pairs integer grid indices with their matching x and y values.
 */
public class Coordinate2 {
	public int xIndex;
	public int yIndex;
	public double xValue;
	public double yValue;
}
