/*
 * Holds one shared registry of file stores by key and tells each registered callback of every
 * change, passing the key, the old store and the new store. The instance lock guards the maps, but
 * callbacks run after it is released and work from a copy of the callback list, so a callback may
 * call back into the manager. A failure in one callback is logged, and the remaining callbacks
 * still run.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DataManager {
	private static final DataManager instance = new DataManager();

	protected final LinkedHashMap<String, FileStore> entries = new LinkedHashMap<String, FileStore>();
	protected final LinkedHashMap<Callback2, String> callbacks = new LinkedHashMap<Callback2, String>();

	public static DataManager getInstance() {
		return instance;
	}

	public synchronized void storeItem(String channel, Callback2 callback) {
		callbacks.put(callback, channel);
	}

	public synchronized ArrayList<String> listAll() {
		return new ArrayList<String>(entries.keySet());
	}

	public synchronized FileStore findEntry(String key) {
		return entries.get(key);
	}

	public void put(String key, FileStore entry) {
		FileStore old;
		synchronized (this) {
			old = entries.put(key, entry);
		}
		changed(key, old, entry);
	}

	public void addPaths(ArrayList<String> keys) {
		for (String key : keys) {
			FileStore old;
			synchronized (this) {
				// Each key is removed from the registry, and callbacks hear of it only when a
				// store was there, with null as the new store.
				old = entries.remove(key);
			}
			if (old != null)
				changed(key, old, null);
		}
	}

	protected void changed(String key, FileStore oldValue, FileStore newValue) {
		ArrayList<Callback2> targets;
		synchronized (this) {
			targets = new ArrayList<Callback2>(callbacks.keySet());
		}
		for (Callback2 callback : targets) {
			try {
				callback.notify(key, oldValue, newValue);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	}
}
