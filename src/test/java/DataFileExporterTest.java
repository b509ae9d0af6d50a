/*
 * Runs DataFileExporter over a two-row trace table in a temporary directory. It checks that the
 * export fails both when run as a task and when exportTo is called directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFileExporterTest {

	// The file name is a hidden (blank) string, so the writer is pointed at the directory itself.
	@Test
	void blankFileNameLeavesTheExportWithoutItsFile(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		TaskRunSupport.traceTable(1, 2);
		DataFileExporter task = new DataFileExporter();
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		// The error shown names the directory, and the directory stays empty, so the failed run
		// leaves no partial file behind.
		assertTrue(TaskRunSupport.errorShown().contains(dir.toString()));
		assertEquals(0, dir.toFile().list().length);
	}

	@Test
	void aFailedWriteFailsTheExport(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		TaskRunSupport.traceTable(1, 2);
		DataFileExporter task = new DataFileExporter();
		// exportTo reports the failure by returning false. A thrown exception would fail the test
		// instead.
		assertFalse(task.exportTo(new ProgressView(task)));
	}
}
