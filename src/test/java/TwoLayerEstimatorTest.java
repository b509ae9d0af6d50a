import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TwoLayerEstimatorTest {

	@Test
	void eachPickTakesTheVelocityOfItsLayerAndTheRestKeepTheirValue() {
		MemoryTable table = OneLayerEstimatorTest.picks(2999, 3000, 3599, 3600, 4500, 4501, -1);
		int out = table.addColumn("v", ColumnType.Double);
		for (long r = 0; r < table.getRowCount(); r++)
			table.setValue(r, out, 9);
		TwoLayerEstimator est = new TwoLayerEstimator();
		est.times = new double[] { 3000, 3600, 4500 };
		est.velocities = new double[] { 0, 2000, 1600 };
		assertEquals(4, est.apply(table, "v"));
		double[] expected = { 9, 2000, 2000, 1600, 1600, 9, 9 };
		for (int r = 0; r < expected.length; r++)
			assertEquals(expected[r], table.getValue(r, out));
	}
}
