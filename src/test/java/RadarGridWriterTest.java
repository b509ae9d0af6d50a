/*
 * Runs RadarGridWriter on a test trace table over a 3000 by 3000 canvas. It checks the binning the
 * task did before it failed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadarGridWriterTest {

	// The binary profile files open with a hidden (blank) file mode and fail, so the task fails
	// and leaves neither the grids nor the metadata, which would describe files never written.
	@Test
	void binsTheTableButFailsWhenTheProfileFilesCannotBeWritten(@TempDir Path dir) throws Exception {
		TaskRunSupport.useDirectory(dir);
		TaskRunSupport.traceTable(1500, 2500, 900);
		Canvas2D canvas = AppContext.getInstance().getCanvas();
		canvas.maxX = canvas.maxY = 3000;
		// countX is 3000 / 1000 = 3 cells.
		canvas.setSpacing(1000, 1000);
		RadarGridWriter task = new RadarGridWriter();
		task.filter = new DataFilter(Mode3.Interactive);
		task.suffix = "out";
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		// The failure is reported through the error display.
		assertNotNull(TaskRunSupport.errorShown());
		assertEquals(3, task.countX);
		assertEquals(250, task.bins[0][0].length);
		// Nothing named by the suffix "out" is left in the directory.
		assertFalse(Files.exists(dir.resolve("out")));
	}
}
