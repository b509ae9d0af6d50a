/**
 * An axis-aligned rectangle that is empty by default, because its minima start above its maxima.
 * union and contains handle empty extents separately from filled ones.
 */
public class Extent {

	protected double minX = Double.POSITIVE_INFINITY;
	protected double minY = Double.POSITIVE_INFINITY;
	protected double maxX = Double.NEGATIVE_INFINITY;
	protected double maxY = Double.NEGATIVE_INFINITY;

	public Extent() {
	}

	public Extent(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public boolean isEmpty() {
		// The test is written as a negation so that NaN bounds also count as empty.
		return !(minX <= maxX && minY <= maxY);
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getWidth() {
		// An empty extent gives 0 here rather than the negative infinity its default bounds would
		// produce.
		return isEmpty() ? 0 : maxX - minX;
	}

	public double getHeight() {
		return isEmpty() ? 0 : maxY - minY;
	}

	public Coordinate getMinCorner() {
		return new Coordinate(minX, minY);
	}

	public Coordinate getMaxCorner() {
		return new Coordinate(maxX, maxY);
	}

	public Extent union(Extent other) {
		// When one side is empty, the other object itself is returned, not a copy. Extents
		// (0,0)-(2,2) and (1,-1)-(3,1) give (0,-1)-(3,2).
		if (other == null || other.isEmpty())
			return this;
		if (isEmpty())
			return other;
		return new Extent(Math.min(minX, other.minX), Math.min(minY, other.minY), Math.max(maxX, other.maxX),
				Math.max(maxY, other.maxY));
	}

	public boolean contains(Extent other) {
		return !isEmpty() && !other.isEmpty() && other.minX >= minX && other.minY >= minY && other.maxX <= maxX
				&& other.maxY <= maxY;
	}
}
