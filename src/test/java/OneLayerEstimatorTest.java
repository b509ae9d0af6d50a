import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OneLayerEstimatorTest {

	// a trace table of picks (float); -1 is unpicked
	static MemoryTable picks(double... values) {
		MemoryTable table = new MemoryTable();
		int c = table.addColumn("pick", ColumnType.Float);
		for (double v : values)
			table.setValue(table.addRow(), c, v);
		return table;
	}

	@Test
	void tracesPickedAtOrBelowTheTopGetTheVelocity() {
		MemoryTable table = picks(2999, 3000, -1, 8000);
		OneLayerEstimator est = new OneLayerEstimator();
		est.velocity = 2.5;
		est.time = 3000;
		assertEquals(2, est.apply(table, null));
		int v = table.getColumnIndex(OneLayerEstimator.COLUMN);
		assertEquals(ColumnType.Double, table.getColumnType(v));
		assertArrayEquals(new double[] { 0, 2.5, 0, 2.5 }, new double[] { table.getValue(0, v), table.getValue(1, v), table.getValue(2, v), table.getValue(3, v) });
	}

	@Test
	void withoutAPickColumnNothingIsWritten() {
		MemoryTable table = new MemoryTable();
		table.addColumn("id", ColumnType.Int);
		table.addRow();
		assertEquals(0, new OneLayerEstimator().apply(table, null));
		assertFalse(table.hasColumn(OneLayerEstimator.COLUMN));
	}
}
