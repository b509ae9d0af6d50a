/*
 * Queues two tasks on the shared AppContext event queue and runs them. When the first task fails,
 * the queue stops, its error dialog shows its message, and DataManager's newest job ends as
 * FinishedFailure. The second task stays Pending.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TaskJobTest {

	@Test
	void queueStopsAtTheFirstFailure() throws Exception {
		MemoryTable table = new MemoryTable();
		table.setValue(table.addRow(), table.addColumn("x", ColumnType.Float), 4);
		AppContext.getInstance().project.table = table;
		Event queue = AppContext.getInstance().getEvent();
		// The queue belongs to the AppContext singleton, so it is cleared to drop tasks that other
		// tests left behind.
		queue.clear();
		CacheWarmTask first = new CacheWarmTask();
		ScanProgressTask second = new ScanProgressTask();
		queue.add(first);
		// Both add and apply put a task on the queue, as the size of 2 shows.
		queue.apply(second);
		assertEquals(2, queue.size());
		AppContext.getInstance().process().join(30000);
		assertEquals(Status.Failed, first.status);
		assertEquals(first.errorMessage, TaskRunSupport.errorShown());
		assertEquals(Status.Pending, second.status);
		java.util.ArrayList<String> jobs = DataManager.getInstance().listAll();
		// The last name DataManager lists is taken as the job of this run.
		assertEquals(JobState.FinishedFailure, DataManager.getInstance().findEntry(jobs.get(jobs.size() - 1)).getState());
	}
}
