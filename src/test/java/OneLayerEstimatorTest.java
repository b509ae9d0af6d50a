/*
 * Checks that OneLayerEstimator returns 0 and adds no output column when the table has no pick
 * column.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OneLayerEstimatorTest {

	@Test
	void withoutAPickColumnNothingIsWritten() {
		MemoryTable table = new MemoryTable();
		table.addColumn("id", ColumnType.Int);
		table.addRow();
		assertEquals(0, new OneLayerEstimator().apply(table, null));
		assertFalse(table.hasColumn(OneLayerEstimator.COLUMN));
	}
}
