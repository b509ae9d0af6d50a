/*
 * Fits a quadratic to seven exact samples of 0.5 - 3x + 5x², checking its coefficients and its
 * value at x = 2. It then tries a case with too few samples.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class QuadraticFitTest {

	@Test
	public void quadraticFit() {
		QuadraticFit f = new QuadraticFit();
		for (int x = -3; x <= 3; x++)
			f.addSample(x, 0.5 - 3 * x + 5 * x * x);
		f.solve();
		assertTrue(f.solved);
		assertEquals(0.5, f.intercept, 1e-9);
		assertEquals(-3, f.linearCoef, 1e-9);
		assertEquals(5, f.quadraticCoef, 1e-9);
		// 0.5 - 6 + 20 = 14.5.
		assertEquals(0.5 - 6 + 20, f.evaluate(2), 1e-9);
		f.reset();
		f.addSample(1, 1);
		f.solve(); // singular normal equations
		// One sample cannot fix three coefficients, so solved stays false.
		assertFalse(f.solved);
	}
}
