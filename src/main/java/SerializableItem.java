/*
 * Base item that persists its Hasher contents as one child element of a DOM node and carries
 * public status and flag fields, with defaults set in the constructor. Subclasses implement
 * exportTo and may override afterLoad, which load calls once reading succeeds.
 */
import java.lang.ref.WeakReference;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SerializableItem {

	public String name;

	public Status status;

	public double progress;

	public boolean failed;

	public String errorMessage;

	public String note;

	public String source;

	public int precision;

	public Hasher hasher;

	public boolean loaded;

	public boolean cancelled;

	public WeakReference<Observer> owner;

	public boolean ready;

	public boolean locked;

	public boolean visible;

	public boolean enabled;

	public FlowSimulation parent;

	public String comment;

	public boolean modified;

	/**
	 * Global switch: when true, load clears the hasher and returns before reading or calling
	 * afterLoad.
	 */
	public static boolean suppressLoad = false;

	private static final String[] names = {
		"".intern(),
		"".intern()
	};

	public SerializableItem() {

		name = names[1];
		
		status = Status.Pending;
		progress = 0;

		failed = false;
		errorMessage = "";
		note = "";
		source = "";
		precision = 128;
		hasher = new Hasher();

		loaded = false;

		owner = null;

		ready = false;
		locked = false;
		visible = false;
		enabled = true;

		comment = "";

		modified = false;
	}
	
    public abstract boolean exportTo(Presenter presenter);

	public void save(Element rootElement) throws Exception {

		try {
			Document doc = rootElement.getOwnerDocument();
			Element dataNode = doc.createElement(names[0]);
			hasher.write(dataNode, false, false);
			rootElement.appendChild(dataNode);
		} 
		catch (Exception ex) {
			// The exception is logged and then rethrown, so callers still see the failure.
			ErrorLog.report(ex);
			throw ex;
		}
	}

	public void load(Element rootElement) throws Exception {
		
		try {
			hasher.clear();

			Element dataNode = XmlUtil.findChild(rootElement, names[0], false);
			if (suppressLoad) {
				return;
			}

			// A missing child element leaves the hasher cleared, but afterLoad still runs.
			if (dataNode != null) {
				hasher.read(dataNode);
			}
			afterLoad();
		} 
		catch (Exception ex) {
			ErrorLog.report(ex);
			throw ex;
		}
	}

	protected void afterLoad() {
	}

}
