import java.util.ArrayList;

/** The session's log: the entries made so far, each written to the console when committed. */
public class History {

	protected ArrayList<LogSink> entries = new ArrayList<LogSink>();

	public synchronized LogSink newEntry() {
		LogSink entry = new LogSink();
		entries.add(entry);
		return entry;
	}

	public synchronized String getText() {
		StringBuilder text = new StringBuilder();
		for (LogSink entry : entries)
			text.append(entry.getText());
		return text.toString();
	}
}
