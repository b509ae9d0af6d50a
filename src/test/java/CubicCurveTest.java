/*
 * Checks CubicCurve's value and range test. With coefficients 1, 2, 3 and 4 the value at 2 is 1 +
 * 2·2 + 3·4 + 4·8 = 49. The value 2 lies inside [-1, 2], while -1.5 and 2.1 fall outside.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class CubicCurveTest {

	@Test
	public void cubicCurve() {
		CubicCurve c = new CubicCurve(new ParamSource());
		c.constant = 1;
		c.linearCoef = 2;
		c.quadraticCoef = 3;
		c.cubicCoef = 4;
		c.lowerBound = -1;
		c.upperBound = 2;
		assertEquals(1 + 4 + 12 + 32, c.evaluate(2), 1e-12);
		assertTrue(c.isInRange(2));
		assertFalse(c.isInRange(-1.5));
		assertFalse(c.isInRange(2.1));
	}
}
