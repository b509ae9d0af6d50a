/** A sampled cell of a CellGrid. */
public interface GridCell {

	Extent getExtent();
}
