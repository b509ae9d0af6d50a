import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CacheWarmTaskTest {

	@Test
	void countsRowsPerTileIntoBaseAndOverlayTables() throws Exception {
		TaskRunSupport.traceTable(1, 1, 2, 0);
		ColumnTable base = TaskRunSupport.columnTable("", 1, 2, 3);
		ColumnTable overlay = TaskRunSupport.columnTable("", 2);
		AppContext.getInstance().primaryTable = base;
		AppContext.getInstance().secondaryTable = overlay;
		CacheWarmTask task = new CacheWarmTask();
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertEquals(2, base.getInt(0, 1));
		assertEquals(1, base.getInt(1, 1));
		assertEquals(0, base.getInt(2, 1));
		assertEquals(1, overlay.getInt(0, 1));
	}

	@Test
	void missingColumnIsShownAsItsError() throws Exception {
		MemoryTable table = new MemoryTable();
		table.setValue(table.addRow(), table.addColumn("x", ColumnType.Float), 1);
		AppContext.getInstance().project.table = table;
		CacheWarmTask task = new CacheWarmTask();
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		assertEquals(task.errorMessage, TaskRunSupport.errorShown());
	}
}
