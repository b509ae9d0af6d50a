/**
 * Callback contract that receives an event with its value before and after.
 */
public interface Selectable {

	void onEvent(Event2 event, Object oldValue, Object newValue);
}
