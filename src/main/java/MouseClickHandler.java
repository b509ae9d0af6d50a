/**
 * Records where its given mouse button was last pressed, sets clicked and notifies the listeners;
 * reset() clears clicked, while x and y remain.
 */
public class MouseClickHandler extends EventSource {

	public int button;
	public double x;
	public double y;
	public boolean clicked;

	public MouseClickHandler(int button) {
		this.button = button;
	}

	// Keeps where its button was pressed, in data units, and tells the listeners.
	@Override
	public void onMouseEvent(InputState input) {
		try {
			// Other buttons and event types leave x, y and clicked unchanged.
			if (input.state != EventType.MousePressed || input.mouseEvent.getButton() != button)
				return;
			x = input.pressX;
			y = input.pressY;
			clicked = true;
			notifyListeners(this, null);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void reset() {
		clicked = false;
	}
}
