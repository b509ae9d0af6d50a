/*
 * Writes small SEG-Y files byte by byte and loads them as the side, front and top inputs of an
 * ImageExporter. It checks the rotated components written into a window. It also checks that
 * exporting to a file throws and leaves no file, and that unequal trace counts make
 * computeFrameData throw.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExporterTest {

	// A SEG-Y file of two IEEE-float traces of two samples, each with its angle at byte 200.
	static String segy(Path file, float[][] traces, float[] angles) throws Exception {
		// A 3600-byte file header, then 248 bytes per trace: a 240-byte trace header and two
		// 4-byte samples.
		ByteBuffer b = ByteBuffer.allocate(3600 + traces.length * 248);
		// Binary header fields at bytes 3220 and 3224 give 2 samples per trace and format code 5,
		// IEEE floats.
		b.putShort(3220, (short) 2).putShort(3224, (short) 5);
		for (int t = 0; t < traces.length; t++) {
			b.putFloat(3600 + t * 248 + 200, angles[t]);
			b.putFloat(3600 + t * 248 + 240, traces[t][0]).putFloat(3600 + t * 248 + 244, traces[t][1]);
		}
		Files.write(file, b.array());
		return file.toString();
	}

	@Test
	void rotatesTheComponentsButCannotOpenItsOutput(@TempDir Path dir) throws Exception {
		float[] angles = { (float) (Math.PI / 2), 0 };
		ImageExporter exporter = new ImageExporter();
		// The side and front inputs share one file, so both read the same traces.
		exporter.sideBuffer.path = exporter.frontBuffer.path = segy(dir.resolve("x.sgy"), new float[][] { { 1, 2 }, { 5, 6 } }, angles);
		exporter.topBuffer.path = segy(dir.resolve("y.sgy"), new float[][] { { 3, 4 }, { 7, 8 } }, angles);
		exporter.settings.addColumn("", "", ColumnType.Float, ColumnType.Float, 200, FlagType.None, 1);
		exporter.projector = new DataFilter(Mode3.Interactive);
		exporter.angle = 0;
		exporter.tilt = Math.PI / 2;
		Entity window = new Entity();
		exporter.processAll(window, 0, 10);
		float[] samples = new float[2];
		window.pages.get(3).get(0).getSlice().copyTo(samples);
		// The expected values are the second x.sgy trace's samples 5 and 6 times -1000.
		assertArrayEquals(new float[] { -5000, -6000 }, samples, 0.5f);
		window.pages.get(3).get(1).getSlice().copyTo(samples);
		// Likewise the second y.sgy trace's samples 3 and 4 times -1000.
		assertArrayEquals(new float[] { -3000, -4000 }, samples, 0.5f);
		exporter.path = dir.resolve("out.sgy").toString();
		// The export must fail and must leave no partial output file behind.
		assertThrows(Exception.class, () -> exporter.exportToFile(new JProgressBar()));
		assertFalse(Files.exists(dir.resolve("out.sgy")));
	}

	@Test
	void mismatchedTraceCountsFailTheProjection() {
		ImageExporter exporter = new ImageExporter();
		// A single extra sample in the side view alone is enough to make the trace counts differ.
		exporter.sideView.result.addSample();
		assertThrows(Exception.class, () -> exporter.computeFrameData(null, 0));
	}
}
