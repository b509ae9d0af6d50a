/*
 * One shared bus whose listeners are plain objects. post copies the list under the lock and then
 * calls each listener outside it, so a slow listener never holds the lock.
 */
import java.lang.reflect.Method;
import java.util.ArrayList;

/** Delivers program events to the registered listeners' onEvent(Event2, Object, Object). */
public class EventBus {
	private static final EventBus instance = new EventBus();

	protected final ArrayList<Object> listeners = new ArrayList<Object>();

	public static EventBus getInstance() {
		return instance;
	}

	public synchronized void register(Object listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public static void post(Event2 event, Object oldValue, Object newValue) {
		ArrayList<Object> targets;
		synchronized (instance) {
			targets = new ArrayList<Object>(instance.listeners);
		}
		for (Object listener : targets) {
			try {
				// getMethod finds only a public onEvent with exactly these parameter types. A
				// listener without one raises NoSuchMethodException, which is logged while the
				// other listeners still run.
				Method method = listener.getClass().getMethod("onEvent", Event2.class, Object.class, Object.class);
				method.invoke(listener, event, oldValue, newValue);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	}
}
