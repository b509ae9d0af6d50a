/*
 * Checks that JobTableModel mirrors the jobs held by the shared DataManager, row for row in
 * listAll order. Each row shows a job's name, state, message and progress, with the job itself in
 * column 9. Removing a row removes the job from the manager. Also checks that NameComparator
 * orders jobs by name.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JobTableModelTest {
	@Test
	void listsBackgroundJobs() {
		JobTableModel model = new JobTableModel();
		FileStore job = new FileStore("export");
		job.setState(JobState.Working);
		job.setProgress(40, "rows");
		DataManager.getInstance().put("job-test", job);
		// The rows follow listAll of a shared singleton, so the job's row is looked up there
		// rather than assumed to be 0.
		int row = DataManager.getInstance().listAll().indexOf("job-test");
		assertEquals(DataManager.getInstance().listAll().size(), model.getRowCount());
		assertEquals("export", model.getValueAt(row, 0));
		assertEquals("Working", model.getValueAt(row, 1));
		assertEquals("rows", model.getValueAt(row, 2));
		assertEquals(40, model.getValueAt(row, 3));
		assertSame(job, model.getValueAt(row, 9));
		model.removeRows(new int[] { row });
		assertFalse(DataManager.getInstance().listAll().contains("job-test"));
		assertEquals(DataManager.getInstance().listAll().size(), model.getRowCount());
	}

	@Test
	void sortsJobsByName() {
		ArrayList<FileStore> jobs = new ArrayList<FileStore>(Arrays.asList(new FileStore("b"), new FileStore("a")));
		jobs.sort(new NameComparator());
		assertEquals("a", jobs.get(0).getName());
	}
}
