/**
 * The solver grid: rows x cols cells from (minX, minY), cellSize wide. Samples are
 * averaged into their cells; iterate() relaxes every cell towards the mean of its
 * neighbours within the radius (setMode), holding or blending the sampled cells.
 */
public class GridModel {

	public static int flowState;
	public static int mode;

	protected int rows;
	protected int cols;
	protected double minX;
	protected double minY;
	protected double cellSize;
	/**
	 * For each cell, sum holds the weighted sum of its samples and weight their total weight; sum
	 * / weight is the cell's sampled mean, and a weight of 0 marks an unsampled cell.
	 */
	protected double[][] sum;
	protected double[][] weight;
	protected float[][] values;
	public float[][] resistance;
	/**
	 * Holds 1000 / value for each cell, refreshed at the end of iterate and again after clamping
	 * in solve; a cell whose value is 0 gives Infinity.
	 */
	protected float[][] conductance;
	protected int radius = 1;
	protected double sampleWeight = 1.0;
	protected boolean fixSamples = true;
	/**
	 * Set whenever the samples change; the next iterate reseeds values from the samples and then
	 * clears it.
	 */
	protected boolean dirty = false;

	public GridModel(int rows, int cols, double minX, double minY, double cellSize) {
		this.rows = rows;
		this.cols = cols;
		this.minX = minX;
		this.minY = minY;
		this.cellSize = cellSize;
		sum = new double[rows][cols];
		weight = new double[rows][cols];
		values = new float[rows][cols];
		// resistance is the same array as values, not a copy, so every pass and every clearValues
		// shows through both names.
		resistance = values;
		conductance = new float[rows][cols];
	}

	public int getRowCount() {
		return rows;
	}

	public int getColumnCount() {
		return cols;
	}

	public float[][] getValues() {
		return values;
	}

	public float[][] getConductance() {
		return conductance;
	}

	/** Drops the samples. */
	public void clear() {
		for (int r = 0; r < rows; r++) {
			java.util.Arrays.fill(sum[r], 0);
			java.util.Arrays.fill(weight[r], 0);
		}
		// With no samples left, the next iterate seeds every cell with 0.
		dirty = true;
	}

	public void clearPoints() {
		clear();
	}

	public void clearValues() {
		for (int r = 0; r < rows; r++) {
			java.util.Arrays.fill(values[r], 0f);
			java.util.Arrays.fill(conductance[r], 0f);
		}
	}

	public void reset() {
		clear();
		clearValues();
	}

	public void setMode(int radius) {
		// Radii below 1 become 1, so setMode(0) still averages the 3 x 3 block around a cell.
		this.radius = Math.max(1, radius);
	}

	public void configure(double sampleWeight, boolean fixSamples) {
		this.sampleWeight = sampleWeight;
		this.fixSamples = fixSamples;
	}

	/** Adds a value at a point; points outside the grid are ignored. */
	public void addSample(double x, double y, float value, float w) {
		// floor maps a point to its cell: with minY 0 and cellSize 10, y 25 is row 2, and y -0.5
		// is row -1, which the cell overload then drops.
		int r = (int) Math.floor((y - minY) / cellSize);
		int c = (int) Math.floor((x - minX) / cellSize);
		addSample(r, c, value, w);
	}

	/** Adds a voltage/current reading at the point (x, y) as the resistance 1000 * voltage / current. */
	public void addSample(int y, int x, float voltage, float current, float w) {
		// The casts select the point overload rather than the protected cell overload. Voltage 2
		// with current 0.5 adds 4000.
		addSample((double) x, (double) y, 1000f * voltage / current, w);
	}

	// Adds a value at a point, weighted down by its error; 0 is an exact value.
	public void addPoint(double x, double y, float value, float error) {
		// An error of 0 gives weight 1, and an error of 3 or -3 gives weight 0.25.
		addSample(x, y, value, 1f / (1f + Math.abs(error)));
	}

	protected void addSample(int r, int c, float value, float w) {
		if (r < 0 || r >= rows || c < 0 || c >= cols || w <= 0 || Float.isNaN(value))
			return;
		// Samples in the same cell pool into a weighted mean: 10 at weight 1 and 20 at weight 3
		// give 70 / 4 = 17.5.
		sum[r][c] += w * value;
		weight[r][c] += w;
		dirty = true;
	}

	/** Runs the given number of relaxation passes, then refreshes the conductance (1000 / value). */
	public void iterate(int passes) {
		if (dirty) {
			double total = 0, count = 0;
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++) {
					total += sum[r][c];
					count += weight[r][c];
				}
			// Unsampled cells start at the weighted mean of all samples, or at 0 when there are
			// none.
			float start = count > 0 ? (float) (total / count) : 0f;
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++)
					values[r][c] = weight[r][c] > 0 ? (float) (sum[r][c] / weight[r][c]) : start;
			dirty = false;
		}
		// Each pass writes into next and copies it back only at the end, so every cell reads the
		// previous pass's values and never values already updated in the same pass.
		float[][] next = new float[rows][cols];
		for (int pass = 0; pass < passes; pass++) {
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++) {
					double nb = 0;
					int n = 0;
					// The window is clipped at the grid edges: with radius 1, a corner cell has 3
					// neighbours and an inner cell has 8.
					for (int rr = Math.max(0, r - radius); rr <= Math.min(rows - 1, r + radius); rr++)
						for (int cc = Math.max(0, c - radius); cc <= Math.min(cols - 1, c + radius); cc++)
							if (rr != r || cc != c) {
								nb += values[rr][cc];
								n++;
							}
					// n is 0 only in a 1 x 1 grid, where the single cell keeps its own value.
					nb = n > 0 ? nb / n : values[r][c];
					if (weight[r][c] > 0) {
						double s = sum[r][c] / weight[r][c];
						// Sampled cells either hold their mean or blend it with the neighbours:
						// with sampleWeight 1, a mean of 10 and a neighbour mean of 20, the cell
						// becomes 15.
						next[r][c] = (float) (fixSamples ? s : (sampleWeight * s + nb) / (sampleWeight + 1));
					} else
						next[r][c] = (float) nb;
				}
			for (int r = 0; r < rows; r++)
				System.arraycopy(next[r], 0, values[r], 0, cols);
		}
		// This step also runs when passes is 0, so iterate(0) only reseeds (when dirty) and
		// refreshes the conductance.
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				conductance[r][c] = 1000f / values[r][c];
	}

	public void smooth(int passes) {
		iterate(passes);
	}

	/**
	 * The weighted sample mean of the cells within the radius of the point, or the
	 * solved value where none was sampled; NaN outside the grid.
	 */
	public float valueAt(double x, double y) {
		int r = (int) Math.floor((y - minY) / cellSize);
		int c = (int) Math.floor((x - minX) / cellSize);
		if (r < 0 || r >= rows || c < 0 || c >= cols)
			return Float.NaN;
		double s = 0, w = 0;
		// Sums and weights are pooled across the window, so a cell carrying more sample weight
		// pulls the result harder than a plain mean of cell means would.
		for (int rr = Math.max(0, r - radius); rr <= Math.min(rows - 1, r + radius); rr++)
			for (int cc = Math.max(0, c - radius); cc <= Math.min(cols - 1, c + radius); cc++) {
				s += sum[rr][cc];
				w += weight[rr][cc];
			}
		return w > 0 ? (float) (s / w) : values[r][c];
	}

	public GridModel(Canvas2D canvas) {
		this(canvas.rows, canvas.columns, canvas.minX, canvas.minY, canvas.spacingX);
	}

	// The centre of a cell.
	public double getX(int row, int col) {
		return minX + (col + 0.5) * cellSize;
	}

	public double getY(int row, int col) {
		return minY + (row + 0.5) * cellSize;
	}

	// The cell of the last located point.
	public int cellX;

	public int cellY;

	public void locate(double x, double y) {
		cellX = (int) Math.floor((x - minX) / cellSize);
		cellY = (int) Math.floor((y - minY) / cellSize);
	}

	/**
	 * These return bounds of cell indexes (0 to cols - 1 and 0 to rows - 1), not the coordinate
	 * fields that share their names.
	 */
	public int minX() {
		return 0;
	}

	public int maxX() {
		return cols - 1;
	}

	public int minY() {
		return 0;
	}

	public int maxY() {
		return rows - 1;
	}

	// Writes rows, columns, origin, cell size and the values, row by row.
	public void save(String path) throws Exception {
		// DataOutputStream writes big-endian: a 32-byte header, then 4 bytes per cell, so a 10 x
		// 10 grid takes 432 bytes; try-with-resources closes the file even when a write fails.
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(path)))) {
			out.writeInt(rows);
			out.writeInt(cols);
			out.writeDouble(minX);
			out.writeDouble(minY);
			out.writeDouble(cellSize);
			for (float[] row : values)
				for (float v : row)
					out.writeFloat(v);
		}
	}

	public double getCellWidth() {
		return cellSize;
	}

	public double getCellHeight() {
		return cellSize;
	}

	// The largest change a cell may take in one solve() pass; 0 leaves it free.
	protected float step;

	// Seconds the last solve() took.
	protected double runTime;

	public void setStep(float step) {
		this.step = step;
	}

	public double getRunTime() {
		return runTime;
	}

	/** Runs the passes one by one, each cell moving at most the step per pass, and times them. */
	public void solve(int passes) {
		long start = System.nanoTime();
		for (int pass = 0; pass < passes; pass++) {
			// A pass that starts dirty reseeds from the samples and is left unclamped, so the
			// reseed is not held back to stale values.
			boolean first = dirty;
			float[][] before = new float[rows][];
			for (int r = 0; r < rows; r++)
				before[r] = values[r].clone();
			iterate(1);
			if (step > 0 && !first)
				for (int r = 0; r < rows; r++)
					for (int c = 0; c < cols; c++) {
						// With a before value of 5 and a step of 1, a new 8 becomes 6 and a new
						// 4.5 stays. Conductance is recomputed because iterate derived it from the
						// unclamped value.
						values[r][c] = Math.max(before[r][c] - step, Math.min(before[r][c] + step, values[r][c]));
						conductance[r][c] = 1000f / values[r][c];
					}
		}
		runTime = (System.nanoTime() - start) / 1e9;
	}
}
