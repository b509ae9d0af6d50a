/*
 * Runs ProfileGenerator on a one-profile Reporter with alternate values on. It then reads the
 * resampled records back from the written file.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileGeneratorTest {

	@TempDir
	Path dir;

	// the samples of a record of the file written by RecordWriter
	static float[] record(Path file, int index, int count) throws Exception {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file));
		float[] samples = new float[count];
		for (int k = 0; k < count; k++)
			samples[k] = b.getFloat(index * (RecordWriter.HEADER + 4 * count) + RecordWriter.HEADER + 4 * k);
		return samples;
	}

	@Test
	void resamplesEachTraceFromItsAlternateValues() throws Exception {
		Reporter profile = new Reporter();
		profile.positions = new float[] { 0, 200, 400 };
		profile.values = new float[][][] { { { 1000, 2000, 3000 }, { 1500, 1500, 1500 } } };
		profile.refresh();
		AppContext.getInstance().reporter = profile;
		ProfileGenerator task = new ProfileGenerator();
		task.label = dir.resolve("profiles").toString();
		task.spacing = 100;
		task.useAlternate = true;
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		// Spacing 100 over values 1000, 2000 and 3000 at positions 0, 200 and 400 interpolates to
		// 1500 at 100 and 2500 at 300. That gives four samples, from 0 to 300.
		assertArrayEquals(new float[] { 1000, 1500, 2000, 2500 }, record(dir.resolve("profiles"), 0, 4), 1e-3f);
		// The second trace is flat at 1500, so every sample is 1500.
		assertArrayEquals(new float[] { 1500, 1500, 1500, 1500 }, record(dir.resolve("profiles"), 1, 4), 1e-3f);
	}
}
