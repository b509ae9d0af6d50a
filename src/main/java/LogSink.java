/*
 * Collects lines under a title, and on commit writes the block to standard output, or appends it
 * to the file at path. Committed text is also kept in written, so getText shows everything the
 * sink has produced.
 */
import java.io.FileWriter;

public class LogSink {

	protected String path;

	protected String title = "";

	protected StringBuilder lines = new StringBuilder();

	public LogSink() {
	}

	public LogSink(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addLine(String line) {
		lines.append(line).append(System.lineSeparator());
	}

	public void commit() {
		try {
			String text = title + System.lineSeparator() + lines;
			// written grows on every commit; lines are cleared only once the output has succeeded.
			written.append(text);
			if (path == null)
				System.out.print(text);
			else
				try (FileWriter out = new FileWriter(path, true)) {
					out.write(text);
				}
			lines.setLength(0);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected StringBuilder written = new StringBuilder();

	// What was committed so far, then the title and the lines not yet committed.
	public String getText() {
		return written + (lines.length() > 0 ? title + System.lineSeparator() + lines : "");
	}
}
