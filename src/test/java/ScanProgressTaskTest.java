/*
 * Runs ScanProgressTask over a three-row trace table holding 5, 6 and 7. It checks that the task
 * ends Done, every row's column 0 reads zero, and the table is not left marked modified.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ScanProgressTaskTest {

	@Test
	void resetsTheColumnToZero() throws Exception {
		MemoryTable table = TaskRunSupport.traceTable(5, 6, 7);
		ScanProgressTask task = new ScanProgressTask();
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		for (long row = 0; row < 3; row++)
			assertEquals(0, table.getInt(row, 0));
		assertEquals(false, table.isModified());
	}
}
