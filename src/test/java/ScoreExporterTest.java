/*
 * Runs ScoreExporter into a temporary file and checks the line count and the space-separated
 * fields of the first two lines.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScoreExporterTest {

	@Test
	void writesTheUnflaggedSamplesWithTheirRecords(@TempDir Path dir) throws Exception {
		// The returned table is not kept; only the call's effect on the shared context is used.
		TaskRunSupport.traceTable(0, 0, 7);
		AppContext.getInstance().primaryTable = TaskRunSupport.columnTable("", 0, 3);
		ScoreExporter task = new ScoreExporter();
		task.outputPath = dir.resolve("scores.txt").toString();
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		List<String> lines = Files.readAllLines(dir.resolve("scores.txt"));
		assertEquals(3, lines.size());
		// Each field is followed by a space, so lines end in a trailing space. The first line has
		// six fields and the second five.
		assertEquals("0 0 0 0 0 0 ", lines.get(0));
		assertEquals("0 0 0 0 0 ", lines.get(1));
	}
}
