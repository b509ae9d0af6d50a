/*
 * A synchronized list of items kept in insertion order; add and apply both append. getItems
 * returns a copy, so callers can iterate while other threads change the list.
 */
import java.util.ArrayList;

public class Event {

	protected ArrayList<SerializableItem> items = new ArrayList<SerializableItem>();

	public synchronized void clear() {
		items.clear();
	}

	public synchronized void add(SerializableItem item) {
		items.add(item);
	}

	public synchronized void apply(SerializableItem item) {
		items.add(item);
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized ArrayList<SerializableItem> getItems() {
		return new ArrayList<SerializableItem>(items);
	}
}
