/*
 * Checks that TickScaler.niceStep returns 1, 0.5 and 2 for 10, 3 and 25 against 10, and stays
 * positive for zero.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class TickScalerTest {

	@Test
	public void stepsAreOneTwoOrFiveTimesAPowerOfTen() {
		assertEquals(1, TickScaler.niceStep(10, 10), 1e-9);
		assertEquals(0.5, TickScaler.niceStep(3, 10), 1e-9);
		assertEquals(2, TickScaler.niceStep(25, 10), 1e-9);
		assertTrue(TickScaler.niceStep(0, 10) > 0);
	}
}
