/*
 * Runs TraceTableReloader from a temporary working directory and checks both ways it fails. With a
 * readable CSV but no table file to write, the error names the directory and
 * AppContext.updateDepth returns to where it was. With no input file, the task fails with an empty
 * error message.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceTableReloaderTest {

	// The input is found through the setting; the output name is hidden (blank), so the table file is the directory,
	// and the failed write ends the update it began.
	@Test
	void readsTheCsvButHasNoTableFileToWrite(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		Files.writeString(dir.resolve("in.csv"), "idIN,xyFL\n1,2.5\n2,3.5\n");
		TraceTableReloader task = new TraceTableReloader();
		task.hasher.set("", "/in.csv");
		// The depth is read before the run, so the test can confirm that the task undid its own
		// update.
		int depth = AppContext.getInstance().updateDepth;
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		assertTrue(TaskRunSupport.errorShown().contains(dir.toString()));
		assertEquals(depth, AppContext.getInstance().updateDepth);
	}

	@Test
	void missingInputFileEndsTheTask(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		TraceTableReloader task = new TraceTableReloader();
		task.hasher.set("", "/missing.csv");
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		// A dialog still appears, but with an empty message; errorShown would give null if no
		// dialog came.
		assertEquals("", TaskRunSupport.errorShown());
	}
}
