// Saves screen coordinates and data values at the mouse position and notifies
// listeners. Noop if no mouse events.

public class MouseCoordinateTracker extends EventSource {
	public int pixelX, pixelY;
	public double valueX, valueY;

	public MouseCoordinateTracker() {
	}

	@Override
	public void onMouseEvent(InputState input) {
		try {
			if (EventSource.suspendCount != 0) {
				return;
			}
			if (input.state == EventType.MouseMoved) {
				pixelX = input.x;
				pixelY = input.y;
				valueX = input.hoverTarget.pixelToValueX(pixelX);
				valueY = input.hoverTarget.pixelToValueY(pixelY);

				notifyListeners(this, null);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void draw(LinePainter painter) {
	}

	@Override
	public void reset() {
	}
}
