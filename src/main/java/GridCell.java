/**
 * Interface for a cell that reports its extent through getExtent.
 */
public interface GridCell {

	Extent getExtent();
}
