/*
 * Collects log sinks in creation order, and getText joins their text in that order. Both methods
 * synchronize on the history, so adding an entry and joining the text never interleave.
 */
import java.util.ArrayList;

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
