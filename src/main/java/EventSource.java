/*
 * Base for objects that notify BiConsumer listeners; subclasses may override the empty mouse,
 * drawing and reset hooks.
 */
import java.util.ArrayList;
import java.util.function.BiConsumer;

public abstract class EventSource {

	public static int dispatchMode;
	public static int suspendCount;

	public boolean consumed;
	protected ArrayList<BiConsumer<Object, Object>> listeners = new ArrayList<>();

	public void addListener(BiConsumer<Object, Object> listener) {
		listeners.add(listener);
	}

	public void notifyListeners(Object source, Object argument) {
		// The try encloses the whole loop, so when a listener throws, the exception is logged and
		// the listeners after it are not called for this notification.
		try {
			for (BiConsumer<Object, Object> listener : new ArrayList<>(listeners))
				listener.accept(source, argument);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void onMouseEvent(InputState input) {
	}

	public void draw(LinePainter painter) {
	}

	public void reset() {
	}
}
