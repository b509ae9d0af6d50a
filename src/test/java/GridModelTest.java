/*
 * Uses GridModel in two ways. As a calibration grid, samples pin cell resistances and iterate
 * spreads them to the cells in between. As a point store, valueAt averages the samples within
 * reach of a position.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class GridModelTest {

	@Test
	public void calibrationSolveFillsResistanceAndConductance() {
		// Three rows by three columns from origin 0 with cell size 1, so samples at (0, 0) and (2,
		// 2) land in opposite corners.
		GridModel g = new GridModel(3, 3, 0, 0, 1);
		g.reset();
		g.addSample(0, 0, 2f, 1f, 1f); // 1000 * 2 / 1 ohm
		g.addSample(2, 2, 4f, 1f, 1f);
		g.addSample(9, 9, 4f, 1f, 1f); // outside: ignored
		g.configure(7.0, true);
		g.iterate(200);
		assertEquals(2000f, g.resistance[0][0], 1e-3);
		assertEquals(4000f, g.resistance[2][2], 1e-3);
		assertEquals(3000f, g.resistance[1][1], 1e-2); // half way by symmetry
		assertEquals(0.5f, g.getConductance()[0][0], 1e-6);
		assertSame(g.resistance, g.getValues());
	}

	@Test
	public void pointSamplesAndEmptyGrid() {
		// Cells of size 5 from (10, 20), so (9, 22) lies left of the grid.
		GridModel g = new GridModel(2, 2, 10, 20, 5);
		g.iterate(3);
		assertEquals(0f, g.valueAt(12, 22)); // empty grid: nothing solved
		g.addSample(12.0, 22.0, 10f, 1f);
		g.addSample(13.0, 23.0, 40f, 3f);
		g.setMode(1);
		// (10 × 1 + 40 × 3) / (1 + 3) = 130 / 4 = 32.5, so the fourth argument acts as the
		// sample's weight.
		assertEquals(32.5f, g.valueAt(18, 28), 1e-5); // weighted mean of the samples in reach
		assertTrue(Float.isNaN(g.valueAt(9, 22))); // outside
		g.clear();
		assertEquals(0f, g.valueAt(12, 22));
	}
}
