/*
 * Checks that MouseCoordinateTracker converts a mouse-move position into data units through the
 * hovered viewport, and notifies listeners.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class MouseCoordinateTrackerTest {

	@Test
	public void movedMouseGivesDataUnits() {
		Viewport viewport = new Viewport();
		// Both axes span 0 to 10 over 101 pixels with no margin, giving 0.1 per pixel.
		viewport.fit(0, 10, 0, 10, 101, 101, 0);
		MouseCoordinateTracker tracker = new MouseCoordinateTracker();
		int[] notices = new int[1];
		tracker.addListener((source, argument) -> notices[0]++);
		InputState input = new InputState();
		input.hoverTarget = viewport;
		input.x = 30;
		input.y = 70;
		tracker.onMouseEvent(input);
		// The default event state is not MouseMoved, so nothing is tracked or sent.
		assertEquals(0, notices[0]);
		input.state = EventType.MouseMoved;
		tracker.onMouseEvent(input);
		assertEquals(3, tracker.valueX, 1e-9);
		// x = 30 · 0.1 = 3; y counts upward, so 10 - 70 · 0.1 = 3.
		assertEquals(3, tracker.valueY, 1e-9);
		assertEquals(1, notices[0]);
	}
}
