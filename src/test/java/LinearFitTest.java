/*
 * Fits a weighted line through samples and checks that slope reports 1000 divided by the fitted
 * gradient, with the intercept exact, while a lone sample leaves the fit unsolved.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class LinearFitTest {

	@Test
	public void weightedLineFitReportsInverseSlope() {
		LinearFit f = new LinearFit(new Marker2());
		f.addSample(0, 2, 1);
		f.addSample(4, 4, 3);
		// All three points lie on one line, so the differing weights cannot move it.
		f.addSample(8, 6, 0.5);
		f.solve();
		assertTrue(f.solved);
		assertEquals(1000 / 0.5, f.slope, 1e-6); // y = 2 + 0.5 x
		assertEquals(2, f.intercept, 1e-9);
	}

	@Test
	public void singlePointIsNotSolved() {
		LinearFit f = new LinearFit(new Marker2());
		f.addSample(3, 3, 1);
		f.solve();
		assertFalse(f.solved);
	}
}
