/**
 * A mutable x/y point, with two static boolean flags shared by all instances.
 */
public class Coordinate {
	public static boolean flag;
	public static boolean flowFlag;

	public double x;
	public double y;

	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
