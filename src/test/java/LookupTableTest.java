/*
 * Builds a LookupTable over a source that returns 2000 everywhere and fills one output row at a
 * time. It checks where each column moves to, the muted near column, and rows that are outside the
 * table or at time zero.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class LookupTableTest {

	@Test
	public void movedOutIndexesWithStretchMute() throws Exception {
		DataSource constant = new DataSource() {
			public void setSampling(float offset, float spacing, int count) {
			}

			public float[] readProfile(double x, double y) {
				return new float[] { 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000 };
			}
		};
		// columns x = 0..900 step 100, rows t = 0..400 in 11 steps, output step 10, mute at 10 % stretch
		LookupTable t = new LookupTable(0, 0, constant, 0, 100, 10, 0, 10, 1000, 0, 400, 11, 10);
		float[] values = new float[10], status = new float[100], valid = new float[100];
		// Each column carries its own number from 1 to 10, so status shows which column landed at
		// an output index: column 2, x = 200, gives 3.
		for (int i = 0; i < 10; i++)
			values[i] = i + 1;
		// status and valid take 100 entries: output positions 0 to 900 in steps of 10.
		assertTrue(t.fillLookupRow(status, values, valid, 200)); // row t = 200: sqrt(x^2 - 100^2)
		assertEquals(0f, valid[0]); // x = 100 has no moved-out index
		assertEquals(3f, status[17]); // x = 200 -> sqrt(30000) = 173.2 -> 17 (stretch 1.15 > 1.1)
		assertEquals(10f, status[89]); // x = 900 -> 894.4 -> 89
		assertFalse(t.fillLookupRow(status, values, valid, 400)); // outside the rows
		assertFalse(t.fillLookupRow(status, values, valid, 0)); // row t = 0 never stretches: muted
	}
}
