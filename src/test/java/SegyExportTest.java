import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class SegyExportTest {

	@Test
	public void exportBinsTheTracesThenStopsAtTheHiddenFileMode() throws Exception {
		AppContext context = AppContext.getInstance();
		MemoryTable traces = new MemoryTable();
		traces.addColumn("", ColumnType.Int);
		for (int bin : new int[] { 3, 3, 4 })
			traces.setValue(traces.addRow(), 0, bin);
		context.project.table = traces;
		float[] sampling = new float[3];
		context.project.sources.put("", new DataSource() {
			public void setSampling(float offset, float spacing, int count) {
				sampling[0] = offset;
				sampling[1] = spacing;
				sampling[2] = count;
			}

			public float[] readProfile(double x, double y) {
				return new float[(int) sampling[2]];
			}
		});
		SegyExport export = new SegyExport();
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		try {
			assertFalse(export.exportTo(new ProgressView(export)));
		} finally {
			System.setErr(err);
			context.project.sources.clear();
		}
		assertArrayEquals(new float[] { 0, 4, 600 }, sampling);
		// the files' open mode and names are hidden strings: nothing is written
		assertTrue(errors.toString().contains("Illegal mode \"\""), errors.toString());
		assertFalse(new File(context.getRunId()).exists());
	}
}
