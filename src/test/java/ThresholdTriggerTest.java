/*
 * Tests ThresholdTrigger against a detector level. Once armed, it overwrites outliers in its
 * column with -9999 and counts them in hitCount. A pending release marks the row it is on. A
 * column that does not exist gives no hits.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ThresholdTriggerTest {

	@Test
	public void marksOutliersAgainstTheDetectorLevel() throws Exception {
		MemoryTable t = new MemoryTable();
		t.addColumn("v", ColumnType.Float);
		for (double v : new double[] { 10, 50, -500, 30 })
			t.setValue(t.addRow(), 0, v);
		ThresholdTrigger s = new ThresholdTrigger(t, "v");
		s.armed = true;
		s.detector.add(0, 0, 9);
		s.detector.add(1, 1, 11); // level 10, tolerance 3
		s.extent = 5;
		for (int row = 0; row < 3; row++) {
			s.row = row;
			s.checkThreshold();
		}
		// Against level 10, the value 10 is kept and 50 is overwritten with -9999.
		assertEquals(10f, t.getFloat(0, 0));
		assertEquals(-9999f, t.getFloat(1, 0));
		assertEquals(-500f, t.getFloat(2, 0)); // below -200: left alone
		s.position = 100; // away from the reference points: no hits, released
		s.pending = true;
		s.row = 3;
		s.checkThreshold();
		assertEquals(-9999f, t.getFloat(3, 0));
		// The hits are row 1 (50) and row 3 (30), which gives 2.
		assertEquals(2, s.hitCount);
		ThresholdTrigger none = new ThresholdTrigger(t, "missing");
		none.latched = true;
		// The column is missing, so even a latched trigger records nothing.
		none.checkThreshold();
		assertEquals(0, none.hitCount);
	}
}
