/*
 * Builds a ChartContext with a surface and two layers and passes it to SurfaceProfile. It checks
 * the input and output tables the profile derives from the model, and the level corrections
 * compute writes into the primary and secondary tables under fixed-level and fixed-depth settings.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class SurfaceProfileTest {

	/**
	 * Surface points 100 and 90. Layer i has elevation points 80−10i and 70−10i and velocity
	 * points 1000+i and 1500+i. The anonymous subclass supplies the given tables in place of the
	 * context's own.
	 */
	static ChartContext model(DataTable2 primary, DataTable2 secondary) {
		ChartContext m = new ChartContext() {
			public DataTable2 getPrimaryTable() {
				return primary;
			}

			public DataTable2 getSecondaryTable() {
				return secondary;
			}
		};
		m.getSurfacePoints().addAll(new double[] { 100, 90 });
		for (int i = 0; i < 2; i++) {
			Notifiable layer = new Notifiable("L" + i, i, null);
			layer.getEntry(Caption.Elevation).getPointList().addAll(new double[] { 80 - 10 * i, 70 - 10 * i });
			layer.getEntry(Caption.Velocity).getPointList().addAll(new double[] { 1000 + i, 1500 + i });
			m.layers.add(layer);
		}
		return m;
	}

	/**
	 * Column 0 is left unset; columns 1 and 2 hold 1000 and 1500 in every row.
	 */
	static ColumnTable points(int rows) {
		ColumnTable t = new ColumnTable();
		t.addColumn("", ColumnType.Double); // the hidden column names all meet here
		t.addColumn("0", ColumnType.Double); // layer 0
		t.addColumn("1", ColumnType.Double); // layer 1
		for (int r = 0; r < rows; r++) {
			int row = t.addRow();
			t.setValue(row, 1, 1000);
			t.setValue(row, 2, 1500);
		}
		return t;
	}

	@Test
	public void layerTablesComeFromTheModel() {
		// Tables with no rows, since these counts come from the model alone.
		SurfaceProfile p = new SurfaceProfile(model(points(0), points(0)));
		assertEquals(2, p.inputTable.getRowCount()); // the surface and the first layer's base
		assertEquals(2, p.outputTable.getRowCount()); // one per layer
		// name, first and second value share the hidden column: the second value is left
		assertEquals("90", p.inputTable.getText(0, 0));
		// 1501 is layer 1's second velocity point, 1500+1.
		assertEquals("1501", p.outputTable.getText(1, 0));
	}

	@Test
	public void computeWritesTheLevelCorrectionsInBothTables() throws Exception {
		ColumnTable primary = points(3), secondary = points(2);
		SurfaceProfile p = new SurfaceProfile(model(primary, secondary));
		// With a fixed level of 50, every row of both tables reads 50 after compute.
		p.fixedLevel = 50;
		p.compute();
		for (ColumnTable t : new ColumnTable[] { primary, secondary })
			for (int row = 0; row < t.getRowCount(); row++)
				assertEquals(50, t.getDouble(row, 0), 1e-6); // fixed level, no gradient left
		p.depthType = DepthType.FixedDepth; // level from the gradient: elevation - base value
		p.baseValue = 20;
		p.compute();
		assertEquals(-20, primary.getDouble(2, 0), 1e-6); // depth 0 at the surface, less the base value
		assertEquals(0, p.meanOffset, 1e-9); // the shared column marks every row as ignored
	}
}
