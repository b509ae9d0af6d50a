/*
 * Calls must come in order: begin, then write as often as needed, then finish. begin creates the
 * writer and writes the header, and finish closes it so the text is flushed to the file.
 */
import java.io.PrintWriter;

/** Writes traces as text to the named file: a header line, then a line a trace with its id, the two given values and its samples. */
public class ExportWriter {
	protected String path;
	protected int width;
	protected PrintWriter out;

	public ExportWriter(String path, int width) {
		this.path = path;
		this.width = width;
	}

	public void begin(String first, String second, int rows) throws Exception {
		out = new PrintWriter(path);
		out.println(first + "\t" + second + "\t" + rows + "\t" + width);
	}

	public void write(DataSet data, int id, int first, int second) {
		// One buffer of width values is reused for every record, so each line carries exactly
		// width samples after the three leading fields.
		float[] values = new float[width];
		for (int k = 0; k < data.size(); k++) {
			data.get(k).getSlice().copyTo(values);
			StringBuilder line = new StringBuilder(id + "\t" + first + "\t" + second);
			for (float value : values)
				line.append('\t').append(value);
			out.println(line);
		}
	}

	public void finish() {
		out.close();
	}
}
