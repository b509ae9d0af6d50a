import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TaskJobTest {

	@Test
	void queueStopsAtTheFirstFailure() throws Exception {
		MemoryTable table = new MemoryTable();
		table.setValue(table.addRow(), table.addColumn("x", ColumnType.Float), 4);
		AppContext.getInstance().project.table = table;
		Event queue = AppContext.getInstance().getEvent();
		queue.clear();
		CacheWarmTask first = new CacheWarmTask();
		ScanProgressTask second = new ScanProgressTask();
		queue.add(first);
		queue.apply(second);
		assertEquals(2, queue.size());
		AppContext.getInstance().process().join(30000);
		assertEquals(Status.Failed, first.status);
		assertEquals(first.errorMessage, TaskRunSupport.errorShown());
		assertEquals(Status.Pending, second.status);
		java.util.ArrayList<String> jobs = DataManager.getInstance().listAll();
		assertEquals(JobState.FinishedFailure, DataManager.getInstance().findEntry(jobs.get(jobs.size() - 1)).getState());
	}

	@Test
	void cancelledTaskIsNoFailureAndShowsItsProgress() throws Exception {
		ProgressView[] view = new ProgressView[1];
		SerializableItem task = new SerializableItem() {
			public boolean exportTo(Presenter presenter) {
				view[0] = (ProgressView) presenter;
				presenter.setValue(40);
				view[0].cancel();
				return !loaded;
			}
		};
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertEquals(40.0, task.progress);
		javax.swing.SwingUtilities.invokeAndWait(() -> assertEquals(40, view[0].bar.getValue()));
		assertNull(TaskRunSupport.errorShown());
	}
}
