/*
 * Checks ErrorBars. computeAll adds two columns to both context tables and marks them modified.
 * computeErrorBars on a table without the position columns adds only its two columns and fills
 * nothing.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ErrorBarsTest {
	/**
	 * Builds a one-row table with the two position columns named by ColumnNames, holding x and y.
	 */
	static ColumnTable positions(double x, double y) {
		ColumnTable t = new ColumnTable();
		t.addColumn(ColumnNames.positionColumn(0), ColumnType.Double);
		t.addColumn(ColumnNames.positionColumn(1), ColumnType.Double);
		int row = t.addRow();
		t.setValue(row, 0, x);
		t.setValue(row, 1, y);
		return t;
	}

	@Test
	void addsMinAndMaxColumnsToBothTables() {
		AppContext context = AppContext.getInstance();
		context.primaryTable = positions(0.5, 1);
		context.secondaryTable = positions(5, 1);
		ErrorBars.computeAll();
		for (DataTable2 t : new DataTable2[] { context.primaryTable, context.secondaryTable }) {
			assertEquals(4, t.getColumnCount());
			assertTrue(t.isModified());
		}
		assertEquals(0.5, context.primaryTable.getDouble(0, 2), 1e-3);
		// For x 0.5 and y 1 the two new values must match within 0.001. For the secondary row only
		// their order is fixed: the first must not be below the second.
		assertEquals(0.2774, context.primaryTable.getDouble(0, 3), 1e-3);
		assertTrue(context.secondaryTable.getDouble(0, 2) >= context.secondaryTable.getDouble(0, 3));
	}

	@Test
	void emptyTableGetsColumnsOnly() {
		ColumnTable t = new ColumnTable();
		ErrorBars.computeErrorBars(t);
		// An empty table gains just the two result columns, and no rows appear.
		assertEquals(2, t.getColumnCount());
		assertEquals(0, t.getRowCount());
	}

	@Test
	void missingColumnsLeaveRowsUnfilled() {
		ColumnTable t = new ColumnTable();
		t.addRow();
		ErrorBars.computeErrorBars(t);
		assertEquals(2, t.getColumnCount());
		// The existing row still reads 0 in its first column, since no position data was there to
		// compute from.
		assertEquals(0, t.getDouble(0, 0));
	}
}
