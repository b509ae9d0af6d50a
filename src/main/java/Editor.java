/*
 * Notifies registered change listeners with a source and a value, ignoring null and duplicate
 * registrations. fireChanged walks a copy of the list, and a failing listener is logged without
 * stopping the others.
 */
import java.util.ArrayList;

public class Editor {

	protected ArrayList<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

	public void addListener(ChangeListener2 listener) {
		try {
			if (listener != null && !listeners.contains(listener))
				listeners.add(listener);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void fireChanged(Object source, Object value) {
		for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
			try {
				listener.onChanged(source, value);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	}
}
