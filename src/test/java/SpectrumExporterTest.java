/*
 * Runs SpectrumExporter on a one-profile Reporter and reads the written record back. It checks the
 * slowness sampled downward from the origin at the given interval.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpectrumExporterTest {

	@TempDir
	Path dir;

	@Test
	void writesTheSlownessOfEachProfileDownFromTheOrigin() throws Exception {
		Reporter model = new Reporter();
		model.step = 100;
		model.measured = new float[][][] { { { 2000, 4000, 5000, 5000 } } };
		model.cutoffs = new float[][] { { 250 } };
		// The task reads its model from the shared context.
		AppContext.getInstance().reporter = model;
		SpectrumExporter task = new SpectrumExporter();
		task.title = dir.resolve("spectra").toString();
		// The samples fall at depths 300, 250, 200, 150, 100 and 50. With step 100 the measured
		// speeds 2000, 4000, 5000 and 5000 sit at 0, 100, 200 and 300. At 150 the speed
		// interpolates to 4500, giving 1/4.5, and at 50 to 3000, giving 1/3.
		task.origin = 300;
		task.interval = 50;
		task.smoothed = true;
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		// above the cutoff the slowness at the cutoff, below it interpolated
		assertArrayEquals(new float[] { 0.2f, 0.2f, 0.2f, 1 / 4.5f, 0.25f, 1 / 3f },
				ProfileGeneratorTest.record(dir.resolve("spectra"), 0, 6), 1e-5f);
	}
}
