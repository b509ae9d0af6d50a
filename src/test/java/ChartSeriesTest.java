import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class ChartSeriesTest {

	static ColumnTable timeTable() {
		ColumnTable table = new ColumnTable();
		table.addColumn("id", ColumnType.Int);
		table.addColumn("", ColumnType.Double);
		for (int id = 1; id <= 4; id++)
			table.setValue(table.addRow(), 0, id);
		return table;
	}

	// the sums inside -3000..3000 (exclusive) go into the time table of the button's side, the others are left
	@Test
	void writesOnlySumsInsideThe3000Window() throws Exception {
		AppContext context = AppContext.getInstance();
		MemoryTable traces = new MemoryTable();
		traces.addColumn("id", ColumnType.Int);
		traces.addColumn("", ColumnType.Double);
		double[] sums = { 100, 3500, -2999.5, -3000 };
		for (int i = 0; i < sums.length; i++) {
			long row = traces.addRow();
			traces.setValue(row, 0, i + 1);
			traces.setValue(row, 1, sums[i]);
		}
		context.getProject().table = traces;
		context.primaryTable = timeTable();
		context.secondaryTable = timeTable();
		context.reporter = new Reporter();
		ChartSeries[] tool = new ChartSeries[1];
		SwingUtilities.invokeAndWait(() -> {
			tool[0] = new ChartSeries();
			tool[0].forwardButton.doClick();
		});
		DataTable2 primary = context.getPrimaryTable();
		assertArrayEquals(new double[] { 100, 0, -2999.5, 0 }, new double[] { primary.getDouble(0, 1), primary.getDouble(1, 1),
				primary.getDouble(2, 1), primary.getDouble(3, 1) });
		assertTrue(primary.isModified());
		assertEquals(0, context.getSecondaryTable().getDouble(0, 1));

		SwingUtilities.invokeAndWait(() -> tool[0].backwardButton.doClick());
		assertEquals(-2999.5, context.getSecondaryTable().getDouble(2, 1));
		assertEquals(0, context.getSecondaryTable().getDouble(3, 1));
		assertEquals(4, tool[0].output.getLineCount() - 1);
	}
}
