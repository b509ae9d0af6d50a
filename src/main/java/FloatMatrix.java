/**
 * A dense row-major matrix of floats with product, transpose, squared norm and scaled sum, each
 * returning a new matrix and leaving the inputs unchanged.
 */
public class FloatMatrix {

	public int rows;
	public int cols;
	public float[][] data;

	public FloatMatrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		data = new float[rows][cols];
	}

	public static FloatMatrix copy(FloatMatrix m) {
		FloatMatrix r = new FloatMatrix(m.rows, m.cols);
		for (int i = 0; i < m.rows; i++)
			r.data[i] = m.data[i].clone();
		return r;
	}

	public FloatMatrix times(FloatMatrix b) {
		// Mismatched inner sizes throw; for example, a 2x3 times a 2x3 reports "3 != 2".
		if (cols != b.rows)
			throw new IllegalArgumentException(cols + " != " + b.rows);
		FloatMatrix r = new FloatMatrix(rows, b.cols);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < b.cols; j++) {
				// The sums accumulate in float, so long rows lose precision sooner than they would
				// with doubles.
				float sum = 0;
				for (int k = 0; k < cols; k++)
					sum += data[i][k] * b.data[k][j];
				r.data[i][j] = sum;
			}
		return r;
	}

	public FloatMatrix transpose() {
		FloatMatrix r = new FloatMatrix(cols, rows);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[j][i] = data[i][j];
		return r;
	}

	public float squaredNorm() {
		float sum = 0;
		for (float[] row : data)
			for (float v : row)
				sum += v * v;
		return sum;
	}

	/**
	 * b must be at least this matrix's size; any extra cells of b are ignored.
	 */
	public FloatMatrix plusScaled(FloatMatrix b, float scale) {
		FloatMatrix r = copy(this);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				r.data[i][j] += scale * b.data[i][j];
		return r;
	}

	public FloatMatrix minusScaled(FloatMatrix b, float scale) {
		return plusScaled(b, -scale);
	}
}
