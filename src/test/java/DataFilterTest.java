/*
 * Tests a DataFilter chain of LayerSource, PageWidget and FileExporter. Applying the filter
 * returns the same data set, hands it to the page, buffers it in the layer and writes one column
 * as text lines to the file named by a global property. Changing that property makes the exporter
 * close the first file and open the new one. The property is removed in finally so it does not
 * leak into other tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DataFilterTest {

	@TempDir
	File dir;

	/**
	 * Builds one sample per given value. The value goes into the column the schema returns for
	 * that name and type, and each sample's slice holds the value and 1, with length 2.
	 */
	static DataSet traces(float... firstSamples) {
		DataSet ds = new DataSet();
		int col = ds.getSchema().indexOf("", "", ColumnType.Int); // the hidden column name
		for (float v : firstSamples) {
			Sample s = ds.addSample();
			s.getValues().set(col, v);
			s.getSlice().setData(new float[] { v, 1 }, 2);
		}
		return ds;
	}

	@Test
	public void pipelineWritesOneColumnToATextFile() throws Exception {
		LayerSource layer = new LayerSource();
		PageWidget page = new PageWidget();
		FileExporter export = new FileExporter();
		DataFilter filter = new DataFilter(Mode3.Interactive);
		filter.add(layer);
		filter.add(page);
		filter.add(export);
		File a = new File(dir, "a.txt"), b = new File(dir, "b.txt");
		try {
			Preferences.put("", ""); // the selected column: the hidden name
			Globals.properties.put("", a.getPath()); // the folder setting, under its hidden name
			DataSet ds = traces(7, 8);
			// apply returns its own argument rather than a copy, and the page holds that same
			// object.
			assertSame(ds, filter.apply(ds));
			assertSame(ds, page.getPage(0));
			assertTrue(page.loaded);
			assertEquals(2, layer.buffer.buffers.size());
			Globals.properties.put("", b.getPath()); // a new folder closes the first file
			filter.apply(traces(9));
			// The first file holds only the first set's values, one per line. The second set only
			// opens the second file.
			assertEquals(List.of("7", "8"), Files.readAllLines(a.toPath()));
			assertTrue(b.exists());
		} finally {
			Globals.properties.remove("");
		}
	}

	@Test
	public void aPageIsInItsFileWithoutAFolderChange() throws Exception {
		File a = new File(dir, "a.txt");
		try {
			Preferences.put("", "");
			Globals.properties.put("", a.getPath());
			new FileExporter().setPage(traces(7, 8));
			assertEquals(List.of("7", "8"), Files.readAllLines(a.toPath()));
		} finally {
			Globals.properties.remove("");
		}
	}

	@Test
	public void invalidSamplesOrEmptySetUnloadThePage() throws Exception {
		PageWidget page = new PageWidget();
		// A NaN sample leaves the page unloaded, and an empty data set also fails Normalizer's
		// validity check.
		page.setPage(traces(Float.NaN));
		assertFalse(page.loaded);
		assertFalse(Normalizer.isValid(new DataSet()));
		FileExporter export = new FileExporter();
		export.setPage(traces(1)); // no folder setting: nothing written
		assertNull(export.writer);
	}
}
