// Delay of a layered medium: coefficients are the layer speeds, inputs the layer thicknesses.
public class SmoothingFilter {

	public int order;

	public double[] coefficients = new double[8];

	public double[] inputs = new double[8];

	// Delay (x1000) of a path refracted along layer k through the layers above it.
	public double evaluate(int k) {
		double sum = 0;
		// coefficients[k] must exceed each coefficients[i] and k must stay below 8; k 0 or order 0
		// gives 0.
		for (int i = 0; i < Math.min(k, order); i++)
			sum += inputs[i] * Math.sqrt(1 / (coefficients[i] * coefficients[i]) - 1 / (coefficients[k] * coefficients[k]));
		// Order 1, coefficients 1000 and 2000, input 100, k 1: 100 * sqrt(1e-6 - 2.5e-7), about
		// 0.0866, becomes 86.6.
		return 1000 * sum;
	}
}
