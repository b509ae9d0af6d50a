/*
 * Checks that RectanglePacker refuses a rectangle placed too near an earlier one, and forgets all
 * placements on reset.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class RectanglePackerTest {

	@Test
	public void labelsThatOverlapArePlacedOnce() {
		RectanglePacker packer = new RectanglePacker();
		assertTrue(packer.tryPlace(0, 0, 20, 10));
		// A box starting 4 past the first box's right edge at 20 is refused; one starting 10 past
		// it, at 30, is accepted.
		assertFalse(packer.tryPlace(24, 0, 20, 10));
		assertTrue(packer.tryPlace(30, 0, 20, 10));
		packer.reset();
		assertTrue(packer.tryPlace(24, 0, 20, 10));
	}
}
