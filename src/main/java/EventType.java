/**
 * Kinds of mouse events, namely press, release, drag and move, plus NotValid.
 */
public enum EventType {
	NotValid, MousePressed, MouseReleased, MouseDragged, MouseMoved
}
