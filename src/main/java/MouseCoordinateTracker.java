// Saves screen coordinates and data values at the mouse position and notifies
// listeners. Noop if no mouse events.

public class MouseCoordinateTracker extends EventSource {
	public int pixelX, pixelY;
	public double valueX, valueY;

	public MouseCoordinateTracker() {
	}

	@Override
	public void onMouseEvent(InputState eventSource) {
		try {
			if (EventSource.suspendCount != 0) {
				return;
			}
			if (eventSource.state == EventType.MouseMoved) {
				pixelX = eventSource.x;
				pixelY = eventSource.y;
				valueX = eventSource.hoverTarget.pixelToValueX(pixelX);
				valueY = eventSource.hoverTarget.pixelToValueY(pixelY);

				notifyListeners(this, null);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void draw(LinePainter responder) {
	}

	@Override
	public void reset() {
	}
}
