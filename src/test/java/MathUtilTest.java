/*
 * Checks the double and float conjugate-gradient solvers against a known solution: it builds b =
 * A·X, solves A·s = b and expects X back. It also checks mean on two values.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class MathUtilTest {

	/**
	 * A is symmetric and each diagonal entry exceeds the rest of its row, so it is positive
	 * definite, which conjugate gradient needs.
	 */
	static final double[][] A = { { 4, 1, 0, 0 }, { 1, 3, 1, 0 }, { 0, 1, 5, 2 }, { 0, 0, 2, 6 } };
	static final double[] X = { 1, -2, 3, 0.5 };

	@Test
	public void conjugateGradientSolve() {
		DoubleMatrix a = new DoubleMatrix(4, 4), x = new DoubleMatrix(4, 1);
		FloatMatrix af = new FloatMatrix(4, 4), bf = new FloatMatrix(4, 1);
		for (int i = 0; i < 4; i++) {
			x.data[i][0] = X[i];
			for (int j = 0; j < 4; j++)
				af.data[i][j] = (float) (a.data[i][j] = A[i][j]);
		}
		// b = A·X = {2, -2, 14, 9}; row 2, for example, is 1·(-2) + 5·3 + 2·0.5 = 14.
		DoubleMatrix b = a.times(x);
		for (int i = 0; i < 4; i++)
			bf.data[i][0] = (float) b.data[i][0];
		DoubleMatrix s = MathUtil.solveConjugateGradient(a, b);
		FloatMatrix sf = MathUtil.solveConjugateGradientFloat(af, bf);
		for (int i = 0; i < 4; i++) {
			assertEquals(X[i], s.data[i][0], 1e-9);
			// The float solver gets a looser tolerance, 1e-3 against 1e-9, because it computes in
			// single precision.
			assertEquals(X[i], sf.data[i][0], 1e-3);
		}
		assertEquals(2.5, MathUtil.mean(new double[] { 2, 3 }));
	}
}
