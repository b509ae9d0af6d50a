import java.io.FileWriter;

/** A titled list of log lines; commit() writes them to its file, or to the console when it has none. */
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
}
