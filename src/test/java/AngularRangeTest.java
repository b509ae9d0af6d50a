/*
 * Checks AngularRange with start -pi/2 and width 0.5. Around 3pi/2, an angle 0.2 away is inside
 * and one 0.3 away is outside. pi/2 is inside only when the third argument is true.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class AngularRangeTest {

	@Test
	public void angleInRangeAroundStartAndOpposite() {
		AngularRange r = new AngularRange();
		r.setRange(-Math.PI / 2, 0.5, false); // start is moved into 0..2pi
		assertTrue(r.containsAngle(3 * Math.PI / 2 + 0.2));
		assertFalse(r.containsAngle(3 * Math.PI / 2 + 0.3));
		assertFalse(r.containsAngle(Math.PI / 2));
		r.setRange(-Math.PI / 2, 0.5, true);
		assertTrue(r.containsAngle(Math.PI / 2 - 0.2));
	}
}
