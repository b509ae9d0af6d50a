import java.awt.Point;
import java.util.Iterator;

public class CellGrid {
	private GridSource source; // Our grid sampling function
	private double cellWidth, cellHeight;
	private Extent bounds; // Area covered by the grid
	private GridCell[][] cells; // Sampled cells, indexed by grid position


	/**
	 * Creates a grid over the extent of the given source.
	 * 
	 * @param source the source that samples the cells
	 * @param rows number of rows
	 * @param cols number of columns
	 */
	public CellGrid(GridSource source, int rows, int cols) {
		this(source, rows, cols, source.getExtent());
	}
	
	
	public CellGrid(GridSource source, int rows, int cols, Extent extent) {
		init(source, rows, cols, extent);
	}
	
	// We can change the source or size anytime, but that will wipe the existing data
	private void init(GridSource source, int rows, int cols, Extent bounds) {
		this.source = source;
		
		this.bounds = bounds;
		cellWidth = bounds.getWidth() / cols; // Equal width cells
		cellHeight = bounds.getHeight() / rows; // Equal height cells
		
		// Allocate grid row vectors
		cells = new GridCell[cols][rows];
		
		// Sample the first cell's center as the starting value
		fillRegion(0, 0, cols - 1, rows - 1, this.source.sampleAt(cellCenter(0, 0))); 
	}
	
	public GridCell cellAt(Coordinate coord) {
		int col = (int)((coord.getX() - bounds.getMinX()) / cellWidth);
		int row = (int)((coord.getY() -  bounds.getMinY()) / cellHeight);
		
		return cells[col][row];
	}
	
	public void fillFrom(Iterator<GridCell> itr) {
		boolean flag = Coordinate.flowFlag;
		Extent covered = new Extent();		
		boolean exhausted = false;
		
		do {
			boolean hasNext = itr.hasNext();
			if (hasNext == false) {
				exhausted = true;
				break;
			}
			GridCell cell = itr.next();			
			covered = covered.union(cell.getExtent());		
		} while (!flag);
		
		if (exhausted) {
			boolean coveredEmpty = covered.isEmpty();
			boolean inside = coveredEmpty;
			if (flag == false) {
				if (coveredEmpty) {
					return;
				}
				inside = bounds.contains(covered);
			}
			if (inside == false) {
				// The covered area reaches outside the grid, so rebuild it over the union
				init(source, (int)(bounds.getHeight() / cellHeight), (int)(bounds.getWidth() / cellWidth), bounds.union(covered));
				if (flag == false) {
					return;
				}
			}
		}

		Point cov1 = toGridPoint(covered.getMinCorner());		
		Point cov2 = toGridPoint(covered.getMaxCorner());
				
		GridCell cell1 = cellAtPoint(cov1);		
		
		fillRegion(cov1.x, cov1.y, Math.min(cells.length - 1, cov2.x), Math.min(cells[0].length - 1, cov2.y), cell1);
	}
	
	// The region is in grid coordinates and includes its right/bottom edges
	// For example fillRegion(2, 5, 3, 6, startCellValue) will initialize 4 cells col(2) row(5), col(2) row(6), col(3) row(5), col(3) row(6)
	// Each sampled cell is passed the previously sampled one
	private void fillRegion(int colLow, int rowLow, int colHigh, int rowHigh, GridCell startCellValue) {
		boolean flag = Coordinate.flowFlag;
		
		GridCell value = startCellValue;
		for (int col = colLow; col <= colHigh; col++) {
			value = source.sampleFrom(cellCenter(col, rowLow), value);
			cells[col][rowLow] = value;
			
			for(int row = rowLow + 1; row <= rowHigh; row++) {
				cells[col][row] = source.sampleFrom(cellCenter(col, row), cells[col][row - 1]); // Compare with the previous cell in this column
				if (flag) {
					break;
				}
			}
			if (flag) {
				return;
			}
		}		
	}
	
	// Returns the stored cell for a grid point, or samples a fresh one at the origin
	private GridCell cellAtPoint(Point loc) {
		boolean flag = Coordinate.flowFlag;		
		int coord = loc.x;
		if (flag == false) {
			if (coord != 0) {
				return cells[Math.min(cells.length - 1, loc.x)][Math.min(cells[0].length - 1, loc.y)];
			}
			coord = loc.y;
		}
		if (coord == 0) {
			return source.sampleFrom(cellCenter(loc.x, loc.y), null);
		}
		return cells[Math.min(cells.length - 1, loc.x)][Math.min(cells[0].length - 1, loc.y)];
	}
	
	private Point toGridPoint(Coordinate coord) {
		int col = (int)((coord.getX() - bounds.getMinX()) / cellWidth);
		int row = (int)((coord.getY() -  bounds.getMinY()) / cellHeight);
		
		return new Point(col, row);
	}

	private Coordinate cellCenter(int col, int row) {
		double x = this.bounds.getMinX() + col * cellWidth + cellWidth / 2;
		double y = this.bounds.getMinY() + row * cellHeight + cellHeight / 2;
		
		return new Coordinate(x, y);
	}
	
}
