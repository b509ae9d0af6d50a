/**
 * A named, indexed value that can announce changes through its editor, and lazily holds one layer
 * entry per caption.
 */
public class Notifiable {

	protected String name;
	protected int index;
	protected Object value;
	protected Editor events = new Editor();

	public Notifiable(String name, int index, Object value) {
		this.name = name;
		this.index = index;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public Object getValue() {
		return value;
	}

	public Editor getEvents() {
		return events;
	}

	public void notifyChange(String key) {
		events.fireChanged(this, key);
	}

	public String toString() {
		return name;
	}

	protected java.util.EnumMap<Caption, LayerEntry> entries = new java.util.EnumMap<Caption, LayerEntry>(Caption.class);

	public LayerEntry getEntry(Caption caption) {
		// Each caption gets its own entry on first request, and the same entry afterwards.
		return entries.computeIfAbsent(caption, c -> new LayerEntry());
	}
}
