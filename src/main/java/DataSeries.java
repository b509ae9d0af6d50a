/**
 * Paired x and y arrays whose size is that of the shorter array, so any extra values are ignored.
 */
public class DataSeries {

	protected double[] xs;
	protected double[] ys;

	public DataSeries(double[] xs, double[] ys) {
		this.xs = xs;
		this.ys = ys;
	}

	public int size() {
		return Math.min(xs.length, ys.length);
	}

	public double getX(int i) {
		return xs[i];
	}

	public double getY(int i) {
		return ys[i];
	}
}
