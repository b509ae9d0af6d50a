/*
 * Steps a ThresholdRecorder over three rows by setting its row, currentValue and position fields
 * and calling step(). finish() then writes the recorded results into a source and a target
 * ColumnTable through the grid. Only the first row passes, so the row inside the grid gets 400 and
 * the row outside gets NaN.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ThresholdRecorderTest {

	@Test
	public void gridsPassingValuesIntoBothTables() throws Exception {
		MemoryTable t = new MemoryTable();
		t.addColumn("q", ColumnType.Float);
		double[][] rows = { { 10, 4 }, { 6, 1 }, { 8, 6 } }; // reading, value: passes, low reading, above threshold
		for (double[] v : rows)
			t.setValue(t.addRow(), 0, v[0]);
		GridModel grid = new GridModel(2, 2, 0, 0, 10);
		ThresholdRecorder r = new ThresholdRecorder(t, "q", "out", 5, 0, grid);
		for (int row = 0; row < rows.length; row++) {
			r.row = row;
			r.currentValue = rows[row][1];
			// Every row is placed at (5, 5), so any passing value falls into the same grid cell.
			r.positionX = r.positionY = 5;
			r.step();
		}
		// Each table gets x and y columns, a first row left at its defaults and a second row with
		// x = 100. finish() adds the result column at index 2.
		ColumnTable src = new ColumnTable(), dst = new ColumnTable();
		for (ColumnTable c : new ColumnTable[] { src, dst }) {
			c.addColumn("x", ColumnType.Double);
			c.addColumn("y", ColumnType.Double);
			c.addRow();
			c.setValue(c.addRow(), 0, 100); // outside the grid
		}
		r.sourceTable = src;
		r.targetTable = dst;
		// The y column is at index 1 in both tables.
		r.sourceYColumn = r.targetYColumn = 1;
		r.finish();
		assertEquals(400, src.getDouble(0, 2), 1e-6); // 1000 * 4 / 10
		assertEquals(400, dst.getDouble(0, dst.getColumnIndex("out")), 1e-6);
		// The second row, at x = 100, lies outside the grid and is set to NaN.
		assertTrue(Double.isNaN(dst.getDouble(1, 2)));
	}
}
