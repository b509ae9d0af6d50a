import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

public class CellGridTest {

	static class Cell implements GridCell {
		final Coordinate at;
		final GridCell previous;

		Cell(Coordinate at, GridCell previous) {
			this.at = at;
			this.previous = previous;
		}

		public Extent getExtent() {
			return new Extent(at.getX() - 1, at.getY() - 1, at.getX() + 1, at.getY() + 1);
		}
	}

	static GridSource source(Extent extent) {
		return new GridSource() {
			public Extent getExtent() {
				return extent;
			}

			public GridCell sampleAt(Coordinate p) {
				return new Cell(p, null);
			}

			public GridCell sampleFrom(Coordinate p, GridCell previous) {
				return new Cell(p, previous);
			}
		};
	}

	static Cell at(CellGrid g, double x, double y) {
		return (Cell) g.cellAt(new Coordinate(x, y));
	}

	@Test
	public void samplesCellCentresOfANonSquareGrid() {
		CellGrid g = new CellGrid(source(new Extent(0, 0, 40, 20)), 2, 4); // 2 rows, 4 columns of 10 x 10
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 2; row++) {
				Cell c = at(g, col * 10 + 3, row * 10 + 7);
				assertEquals(col * 10 + 5, c.at.getX(), 1e-9);
				assertEquals(row * 10 + 5, c.at.getY(), 1e-9);
			}
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> g.cellAt(new Coordinate(45, 5))); // outside
	}

	@Test
	public void refillStartsFromTheStoredCell() {
		CellGrid g = new CellGrid(source(new Extent(0, 0, 40, 20)), 2, 4);
		Cell before = at(g, 15, 15);
		g.fillFrom(List.<GridCell>of(new Cell(new Coordinate(15, 15), null), new Cell(new Coordinate(25, 15), null)).iterator());
		Cell after = at(g, 15, 15);
		assertNotSame(before, after);
		assertSame(before, after.previous); // the region's first cell is re-sampled from its own stored cell
		assertSame(after, at(g, 25, 15).previous);
	}

	@Test
	public void emptyFillKeepsCellsAndOutsideFillRebuilds() {
		CellGrid g = new CellGrid(source(new Extent(0, 0, 40, 20)), 2, 4);
		Cell before = at(g, 5, 5);
		g.fillFrom(Collections.<GridCell>emptyIterator());
		assertSame(before, at(g, 5, 5));
		g.fillFrom(List.<GridCell>of(new Cell(new Coordinate(79, 19), null)).iterator()); // reaches x = 80
		Cell c = at(g, 75, 15); // still 2 x 4 cells, now 20 wide
		assertEquals(70, c.at.getX(), 1e-9);
		assertEquals(15, c.at.getY(), 1e-9);
	}

	@Test
	public void fillReachingTheFarCornerStaysInTheGrid() {
		CellGrid g = new CellGrid(source(new Extent(0, 0, 40, 20)), 2, 4);
		Cell before = at(g, 35, 15);
		g.fillFrom(List.<GridCell>of(new Cell(new Coordinate(39, 19), null)).iterator()); // reaches (40, 20)
		assertSame(before, at(g, 35, 15).previous);
	}
}
