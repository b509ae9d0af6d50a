/*
 * Drives GridLoader's two table readers against one blank integer column holding 2, 0, 100000 and
 * 5. The loader is built on a path that does not exist, which leaves it not ready.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GridLoaderTest {

	@Test
	void readsSegmentsAndRecords() throws Exception {
		// every column name the loader asks for is hidden (blank), so one blank column serves them all
		ColumnTable t = new ColumnTable();
		t.addColumn("", ColumnType.Int);
		for (int v : new int[] { 2, 0, 100000, 5 })
			t.setInt(t.addRow(), 0, v);
		GridLoader loader = new GridLoader("missing-file");
		assertFalse(loader.ready);
		// readSegments turns the four rows into three segments, the first holding four entries.
		// readRecords then keeps all four rows, with id 0 first and 100000 last.
		assertTrue(loader.readSegments(t));
		assertEquals(3, loader.segments.size());
		assertEquals(4, loader.segments.get(0).entries.size());
		assertEquals(0.0, loader.segments.get(1).resistance);
		assertTrue(loader.readRecords(t));
		assertEquals(4, loader.selectedRecords.size());
		assertEquals(0, loader.selectedRecords.get(0).id);
		assertEquals(100000, loader.selectedRecords.get(3).id);
	}
}
