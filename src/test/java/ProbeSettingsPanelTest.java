/*
 * Fills the shared grid model from the primary point table through ProbeSettingsPanel. It then
 * checks that the result is shown on a grid layer.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProbeSettingsPanelTest {

	@AfterEach
	void after() {
		// Runs DatabaseConnectorTest's teardown after each test.
		DatabaseConnectorTest.end();
	}

	@Test
	void fillsTheGridBySamplingAndShowsItAsAMap() {
		AppContext context = AppContext.getInstance();
		ColumnTable points = new ColumnTable();
		for (String c : new String[] { "x", "y", "v" })
			points.addColumn(c, ColumnType.Double);
		double[][] rows = { { 0, 0, 1 }, { 10, 0, 3 }, { 5000, 0, 9 } };
		for (double[] row : rows) {
			int r = points.addRow();
			for (int c = 0; c < 3; c++)
				points.setValue(r, c, row[c]);
		}
		context.primaryTable = points;
		context.gridModel = new GridModel(1, 2, 0, 0, 10);
		ProbeSettingsPanel panel = new ProbeSettingsPanel();
		// A null event is enough to start the filling.
		panel.actionPerformed(null);
		// the size field starts blank, so the search radius is its default, 1000
		assertEquals(2.0f, context.gridModel.getValues()[0][0], 1e-6);
		// The map view's first listener targets a GridLayer.
		assertTrue(panel.optionsPanel.getView().getListeners().get(0).target instanceof GridLayer);
	}
}
