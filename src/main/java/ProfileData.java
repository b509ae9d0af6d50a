/**
 * A profile model: rows x columns of traces sampled at the given positions, with alternate values and slopes.
 * The optimisers fit the selected trace as speed against distance: links report the speed they imply,
 * adjust() turns the gathered speeds into a smoothed, bounded target and update() moves the trace towards it.
 */
public class ProfileData {

	/**
	 * selectedRow and selectedColumn choose the trace that profile() works on; they must index
	 * values whenever the model has traces.
	 */
	public int selectedRow;

	public int selectedColumn;

	protected float[] positions = new float[0];

	/**
	 * values[row][column] is one trace with a value per position; the optimisers change the
	 * selected trace in place.
	 */
	protected float[][][] values = new float[0][0][0];

	protected float[][][] alternate = new float[0][0][0];

	protected float[][] slopes = new float[0][0];

	/**
	 * The accessors return the arrays themselves, so writes through them change the model.
	 */
	public float[] positions() {
		return positions;
	}

	public float[][][] traceValues() {
		return values;
	}

	public float[][][] alternateValues() {
		return alternate;
	}

	public float[][] slopes() {
		return slopes;
	}

	public int rowCount() {
		return values.length;
	}

	public int columnCount() {
		return values.length == 0 ? 0 : values[0].length;
	}

	public void select(int row, int column) {
		selectedRow = row;
		selectedColumn = column;
	}

	// The tolerance (ms) within which a link's residual counts.
	public float stepSize = 100;

	public IndexMap<Sample> resultA;

	public IndexMap<Sample> resultB;

	protected java.util.LinkedHashMap<String, LogSink> logs = new java.util.LinkedHashMap<String, LogSink>();

	protected LogSink log;

	/**
	 * Per-position speed totals and link counts. beginStep sizes them to the trace, so it must run
	 * before gather.
	 */
	protected double[] speedSums = new double[0];

	protected double[] speedCounts = new double[0];

	protected double misfit;

	protected double misfitCount;

	/**
	 * The lowest mean misfit seen so far; best holds a copy of the trace that produced it.
	 */
	protected double bestMisfit = Double.MAX_VALUE;

	protected float[] best;

	/**
	 * Set by adjust and cleared by beginStep, so an update without an adjust before it leaves the
	 * trace unchanged.
	 */
	protected float[] target;

	protected float rate;

	// The trace being fitted, empty when the model has none.
	protected float[] profile() {
		return rowCount() == 0 || columnCount() == 0 ? new float[0] : values[selectedRow][selectedColumn];
	}

	public LogSink log() {
		return log;
	}

	// Opens a log at the path holding the two file names and the rows of the table.
	public void openLog(String name, DataTable2 table, String input, String output, String path) {
		LogSink sink = new LogSink(path);
		sink.setTitle(name);
		sink.addLine(input);
		sink.addLine(output);
		for (int r = 0; r < table.getRowCount(); r++) {
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < table.getColumnCount(); c++)
				line.append(c == 0 ? "" : "\t").append(table.getText(r, c));
			sink.addLine(line.toString());
		}
		logs.put(name, sink);
		log = sink;
	}

	// Adds the fitted trace, position and speed, to the named logs.
	public void writeLog(String first, String second) {
		// The set drops a repeated name, so passing the same log twice writes it once; unknown
		// names are skipped.
		for (String name : new java.util.LinkedHashSet<String>(java.util.Arrays.asList(first, second))) {
			LogSink sink = logs.get(name);
			float[] speeds = profile();
			for (int k = 0; sink != null && k < speeds.length; k++)
				sink.addLine(positions[k] + "\t" + speeds[k]);
		}
	}

	// The speed of the fitted trace at the distance, 0 when there is none.
	public float speedAt(double distance) {
		float[] speeds = profile();
		if (speeds.length == 0)
			return 0;
		int k = 0;
		while (k < speeds.length - 1 && positions[k + 1] < distance)
			k++;
		// Interpolates linearly between positions and clamps at the ends: positions 0, 100, 200
		// with speeds 1000, 2000, 3000 give 2500 at 150 and 3000 beyond 200.
		if (k == speeds.length - 1 || distance <= positions[k])
			return speeds[k];
		return (float) (speeds[k] + (distance - positions[k]) / (positions[k + 1] - positions[k]) * (speeds[k + 1] - speeds[k]));
	}

	// Takes a link: the speed it implies goes to the nearest position, its residual to the misfit.
	public synchronized void gather(double distance, double time, double residual) {
		int k = nearest(distance);
		if (k >= 0 && time > 0) {
			// Distance over time in ms, times 1000, so 500 over 250 gives 2000. Links with no
			// positive time, or a model with no trace, still add to the misfit.
			speedSums[k] += 1000 * distance / time;
			speedCounts[k]++;
		}
		misfit += Math.abs(residual);
		misfitCount++;
	}

	protected int nearest(double distance) {
		int k = -1;
		for (int i = 0; i < profile().length; i++)
			if (k < 0 || Math.abs(positions[i] - distance) < Math.abs(positions[k] - distance))
				k = i;
		return k;
	}

	public void beginStep() {
		speedSums = new double[profile().length];
		speedCounts = new double[profile().length];
		misfit = 0;
		misfitCount = 0;
		target = null;
	}

	/**
	 * Sets the target: the gathered mean speed where at least minCount links fell, else the current one,
	 * smoothed passes times over width positions and, when bounded, kept within [lower, upper] times the
	 * current speed; update() moves by rate, less as the generations pass, or as scaled.
	 */
	public void adjust(int width, int passes, float upper, float lower, float rate, int generations, int generation,
			float minCount, boolean bounded) {
		float[] speeds = profile();
		float[] goal = new float[speeds.length];
		for (int k = 0; k < goal.length; k++)
			goal[k] = k < speedCounts.length && speedCounts[k] >= minCount ? (float) (speedSums[k] / speedCounts[k]) : speeds[k];
		for (int pass = 0; pass < passes; pass++) {
			float[] smooth = new float[goal.length];
			for (int k = 0; k < goal.length; k++) {
				double sum = 0;
				int n = 0;
				// Edge positions average fewer neighbours: width 3 turns 1000, 2000, 3000 into
				// 1500, 2000, 2500.
				for (int j = Math.max(0, k - width / 2); j <= Math.min(goal.length - 1, k + width / 2); j++, n++)
					sum += goal[j];
				smooth[k] = (float) (sum / n);
			}
			goal = smooth;
		}
		for (int k = 0; bounded && k < goal.length; k++)
			goal[k] = Math.max(speeds[k] * lower, Math.min(speeds[k] * upper, goal[k]));
		target = goal;
		// Shrinks linearly: rate 0.5 over 10 generations gives 0.5 at generation 1 and 0.05 at
		// generation 10.
		this.rate = rate * (generations - generation + 1) / generations;
	}

	// Lengthens (or shortens) the move of the next update.
	public void scale(float factor) {
		rate *= factor;
	}

	// Keeps the trace as the best when its misfit is the lowest yet, then moves it towards the target.
	public void update() {
		// best is copied before the move, so it holds the trace as it stood while this step's
		// misfit was gathered.
		if (misfitCount > 0 && misfit / misfitCount < bestMisfit) {
			bestMisfit = misfit / misfitCount;
			best = state();
		}
		float[] speeds = profile();
		for (int k = 0; target != null && k < speeds.length; k++)
			speeds[k] += rate * (target[k] - speeds[k]);
		// Clears the accumulators and the target, so the next step must gather and adjust again.
		beginStep();
	}

	public void finish() {
		beginStep();
	}

	public float[] state() {
		return profile().clone();
	}

	public void applyState(float[] state) {
		float[] speeds = profile();
		if (state != null && state.length == speeds.length)
			System.arraycopy(state, 0, speeds, 0, speeds.length);
	}

	// Derives the alternate values (1000 / value) and each trace's slope from first to last position.
	public void refresh() {
		alternate = new float[values.length][][];
		slopes = new float[values.length][];
		for (int r = 0; r < values.length; r++) {
			alternate[r] = new float[values[r].length][];
			slopes[r] = new float[values[r].length];
			for (int c = 0; c < values[r].length; c++) {
				float[] v = values[r][c];
				alternate[r][c] = new float[v.length];
				for (int k = 0; k < v.length; k++)
					alternate[r][c][k] = v[k] != 0 ? 1000f / v[k] : 0f;
				int n = Math.min(v.length, positions.length) - 1;
				// Uses the length shared with positions: positions 0 to 200 and values 1000 to
				// 3000 give 10; fewer than two values give 0.
				slopes[r][c] = n > 0 ? (v[n] - v[0]) / (positions[n] - positions[0]) : 0f;
			}
		}
	}
}
