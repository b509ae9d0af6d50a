import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadarGridWriterTest {

	// The binary profile files open with a hidden (blank) file mode and fail; the grids and the
	// metadata, named by hidden strings, all go to one path, where the metadata keys meet as one.
	@Test
	void binsTheTableIntoTheGridAndLeavesTheMetadata(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		TaskRunSupport.traceTable(1500, 2500, 900);
		Canvas2D canvas = AppContext.getInstance().getCanvas();
		canvas.maxX = canvas.maxY = 3000;
		canvas.setSpacing(1000, 1000);
		RadarGridWriter task = new RadarGridWriter();
		task.filter = new DataFilter(Mode3.Interactive);
		task.suffix = "out";
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertEquals(3, task.countX);
		assertEquals(250, task.bins[0][0].length);
		String metadata = Files.readString(dir.resolve("out"));
		assertTrue(metadata.contains("<value key=\"\">5</value>"));
	}
}
