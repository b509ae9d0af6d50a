/**
 * Interface for a grid that reports its extent and samples cells at coordinates.
 */
public interface GridSource {

	Extent getExtent();

	GridCell sampleAt(Coordinate point);

	/** Samples at the point, given the cell sampled before it (null for none). */
	GridCell sampleFrom(Coordinate point, GridCell previous);
}
