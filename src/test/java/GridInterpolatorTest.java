/*
 * Feeds a table of two points into GridInterpolator, with the point lists and a spacing of 5. It
 * checks the weight and average grids built around them. A second case shows that a table with no
 * rows leaves the average grid at zero.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class GridInterpolatorTest {

	@Test
	public void cauchyWeightedAverageOfTableValues() throws Exception {
		ColumnTable t = new ColumnTable();
		t.addColumn("x", ColumnType.Double);
		t.addColumn("y", ColumnType.Double);
		t.addColumn("v", ColumnType.Double);
		PointList xs = new PointList(), ys = new PointList();
		// Two points on y = 0, ten apart, holding the values 10 and 20.
		double[][] rows = { { 0, 0, 10 }, { 10, 0, 20 } };
		for (double[] r : rows) {
			int row = t.addRow();
			for (int c = 0; c < 3; c++)
				t.setValue(row, c, r[c]);
			xs.add(r[0]);
			ys.add(r[1]);
		}
		// Both point lists reach the interpolator as well as the table, so the grid extent comes
		// from them.
		GridInterpolator g = new GridInterpolator(t, "x", "y", "v", xs, ys, 5, 5);
		float[][] avg = g.averageGrid.getValues();
		assertEquals(4, avg.length); // (10 + 2 * 5) / 5 nodes from x = -5
		assertEquals(2, avg[0].length);
		// node (0, 0): weights 1000 * 25 / (25 + d^2) = 1000 and 200
		assertEquals(1200f, g.weightGrid.getValues()[1][1], 1e-3);
		assertEquals((1000 * 10 + 200 * 20) / 1200f, avg[1][1], 1e-4);
		assertEquals(15f, avg[2][1], 1e-4); // half way
	}

	@Test
	public void emptyTableGivesZeroGrid() throws Exception {
		ColumnTable t = new ColumnTable();
		PointList xs = new PointList();
		xs.add(0);
		xs.add(10);
		// The same list serves for both the x and the y coordinates.
		GridInterpolator g = new GridInterpolator(t, "x", "y", "v", xs, xs, 5, 0);
		assertEquals(0f, g.averageGrid.getValues()[1][1]);
	}
}
