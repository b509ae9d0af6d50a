/*
 * Runs SurfaceItem with grids placed in the static BuildFlags2 map and with none. It checks the
 * bin count and the failure with its shown error in each case.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurfaceItemTest {

	// The surface grids (main "", series/layers "0" and "1") are found; the record file name is hidden (blank), so the writer meets the directory.
	@Test
	void sizesTheBinsButHasNoRecordFile(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		GridModel main = new GridModel(2, 2, 0, 0, 100);
		// One cell of the main grid raised to 50.
		main.values[1][1] = 50;
		BuildFlags2.grids.put("", main);
		for (String name : new String[] { "0", "1" })
			BuildFlags2.grids.put(name, new GridModel(2, 2, 0, 0, 100));
		SurfaceItem task = new SurfaceItem();
		TaskRunSupport.run(task);
		// The static map is cleared before the assertions, so a failed assertion cannot leave
		// these grids behind for other tests.
		BuildFlags2.grids.clear();
		// Ten bins are sized even though the task then fails, and the error shown names the
		// directory.
		assertEquals(10, task.bins);
		assertEquals(Status.Failed, task.status);
		assertTrue(TaskRunSupport.errorShown().contains(dir.toString()));
	}

	@Test
	void missingGridEndsTheTask() throws Exception {
		SurfaceItem task = new SurfaceItem();
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		// With no grids the task fails and shows empty error text.
		assertEquals("", TaskRunSupport.errorShown());
	}
}
