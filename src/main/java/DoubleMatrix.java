/**
 * A dense row-major matrix of doubles with product, transpose, squared norm, scaled sum and a
 * linear solver. Each of these operations builds a new matrix and leaves this matrix and its
 * arguments unchanged; copy clones every row, so a result never shares row arrays with its source.
 */
public class DoubleMatrix {

	public int rows;
	public int cols;
	public double[][] data;

	public DoubleMatrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		data = new double[rows][cols];
	}

	public static DoubleMatrix copy(DoubleMatrix m) {
		DoubleMatrix r = new DoubleMatrix(m.rows, m.cols);
		for (int i = 0; i < m.rows; i++)
			r.data[i] = m.data[i].clone();
		return r;
	}

	public DoubleMatrix times(DoubleMatrix b) {
		if (cols != b.rows)
			throw new IllegalArgumentException(cols + " != " + b.rows);
		DoubleMatrix r = new DoubleMatrix(rows, b.cols);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < b.cols; j++) {
				double sum = 0;
				for (int k = 0; k < cols; k++)
					sum += data[i][k] * b.data[k][j];
				r.data[i][j] = sum;
			}
		return r;
	}

	public DoubleMatrix transpose() {
		DoubleMatrix r = new DoubleMatrix(cols, rows);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[j][i] = data[i][j];
		return r;
	}

	public double squaredNorm() {
		double sum = 0;
		for (double[] row : data)
			for (double v : row)
				sum += v * v;
		return sum;
	}

	/**
	 * b must have at least this matrix's rows and columns; any extra cells of b are ignored, and a
	 * smaller b throws ArrayIndexOutOfBoundsException.
	 */
	public DoubleMatrix plusScaled(DoubleMatrix b, double scale) {
		DoubleMatrix r = copy(this);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[i][j] += scale * b.data[i][j];
		return r;
	}

	public DoubleMatrix minusScaled(DoubleMatrix b, double scale) {
		return plusScaled(b, -scale);
	}

	/** Solves this * x = b by Gaussian elimination with partial pivoting. */
	public DoubleMatrix solve(DoubleMatrix b) throws Exception {
		int n = rows;
		if (n != cols || b.rows != n)
			throw new IllegalArgumentException(rows + "x" + cols + " / " + b.rows);
		double[][] a = copy(this).data;
		double[][] x = copy(b).data;
		for (int p = 0; p < n; p++) {
			int max = p;
			for (int i = p + 1; i < n; i++)
				if (Math.abs(a[i][p]) > Math.abs(a[max][p]))
					max = i;
			// The right-hand rows are swapped with the matrix rows so each equation stays intact.
			// For [[0,1],[1,0]] and b = [2,3], row 1 becomes the pivot, giving [[1,0],[0,1]] with
			// [3,2], so x = [3,2].
			double[] t = a[p]; a[p] = a[max]; a[max] = t;
			t = x[p]; x[p] = x[max]; x[max] = t;
			// Even the largest remaining entry in this column is near zero, so no row can
			// eliminate it.
			if (Math.abs(a[p][p]) < 1e-300)
				throw new ArithmeticException("singular matrix");
			for (int i = p + 1; i < n; i++) {
				double f = a[i][p] / a[p][p];
				for (int j = p; j < n; j++)
					a[i][j] -= f * a[p][j];
				for (int j = 0; j < b.cols; j++)
					x[i][j] -= f * x[p][j];
			}
		}
		DoubleMatrix r = new DoubleMatrix(n, b.cols);
		// Back substitution runs separately for each column of b, from the last row up, using the
		// results already found below.
		for (int j = 0; j < b.cols; j++)
			for (int i = n - 1; i >= 0; i--) {
				double sum = x[i][j];
				for (int k = i + 1; k < n; k++)
					sum -= a[i][k] * r.data[k][j];
				r.data[i][j] = sum / a[i][i];
			}
		return r;
	}
}
