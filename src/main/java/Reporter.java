/**
 * A grid of measured traces indexed by line, column and sample, built on ProfileData, with a start
 * and a step giving each sample's position. It reads linearly resampled profiles at map positions
 * through the shared grid model. It also lets search copies be made from a model and later fold
 * their gathered speed sums and misfit back into it. Most of its other public methods forward to
 * ProfileData under other names.
 */
public class Reporter extends ProfileData implements DataSource {

	public int lineNumber;

	public int columnNumber;

	protected double start;

	protected double step = 1;

	protected float[][][] measured = new float[0][0][0];

	protected float[][][] terms = new float[0][0][0];

	protected float[][] cutoffs = new float[0][0];

	public float[][][] getMeasured() {
		return measured;
	}

	public float[][][] getTerms() {
		return terms;
	}

	public float[][] getCutoffs() {
		return cutoffs;
	}

	public double getStart() {
		return start;
	}

	public double getStep() {
		return step;
	}

	public int getLineCount() {
		return measured.length;
	}

	/**
	 * The counts read only the first line and first column, so they assume every line and column
	 * is as long as those.
	 */
	public int getColumnCount() {
		return measured.length == 0 ? 0 : measured[0].length;
	}

	public int getSampleCount() {
		return getColumnCount() == 0 ? 0 : measured[0][0].length;
	}

	/**
	 * The sample index is accepted but not kept.
	 */
	public void select(int line, int column, int sample) {
		lineNumber = line;
		columnNumber = column;
	}

	// The tolerance the search's groups take over.
	public float temperature = 100;

	public IndexMap<Sample> sourceSeries;

	public IndexMap<Sample> targetSeries;

	public void exportTable(String name, DataTable2 table, String directory, String file, String path) {
		openLog(name, table, directory, file, path);
	}

	public LogSink getLog() {
		return log();
	}

	public void reset() {
		beginStep();
	}

	public void exportFiles(String first, String second) {
		writeLog(first, second);
	}

	public void adapt(int width, int passes, float upper, float lower, float rate, int generations, int generation, float minCount) {
		adjust(width, passes, upper, lower, rate, generations, generation, minCount, true);
	}

	// The trace with the lowest misfit so far, or the current one.
	public float[] getBest() {
		// Returns a clone, so callers can change the result without touching the stored best.
		return best != null ? best.clone() : state();
	}

	public void update(float[] state) {
		applyState(state);
	}

	public void commit() {
		update();
	}

	public void complete() {
		refresh();
	}

	// Takes the other model's positions, traces and selection, with nothing gathered yet.
	public void copyFrom(Reporter other) {
		// The positions array is shared with the other model, while each value trace is cloned so
		// this copy can change its own.
		positions = other.positions;
		values = new float[other.values.length][][];
		for (int r = 0; r < values.length; r++) {
			values[r] = new float[other.values[r].length][];
			for (int c = 0; c < values[r].length; c++)
				values[r][c] = other.values[r][c].clone();
		}
		select(other.selectedRow, other.selectedColumn);
		beginStep();
	}

	// Adds what this copy gathered to the model.
	public void update(Reporter model) {
		// Locking on the model lets several copies fold into it from different threads without
		// losing sums; only the lengths both arrays share are added.
		synchronized (model) {
			for (int k = 0; k < Math.min(speedSums.length, model.speedSums.length); k++) {
				model.speedSums[k] += speedSums[k];
				model.speedCounts[k] += speedCounts[k];
			}
			model.misfit += misfit;
			model.misfitCount += misfitCount;
		}
	}

	protected float sampleOffset;

	protected float sampleSpacing = 1;

	protected int sampleCount;

	/**
	 * Sets the output sampling that readProfile uses: the first time, the spacing and the number
	 * of samples.
	 */
	public void setSampling(float offset, float spacing, int count) {
		sampleOffset = offset;
		sampleSpacing = spacing;
		sampleCount = count;
	}

	// The measured profile of the grid model's cell at the map position, resampled linearly; zeros outside.
	public float[] readProfile(double x, double y) {
		float[] profile = new float[sampleCount];
		GridModel grid = AppContext.getInstance().getGridModel();
		grid.locate(x, y);
		if (grid.cellY < 0 || grid.cellY >= getLineCount() || grid.cellX < 0 || grid.cellX >= getColumnCount())
			return profile;
		float[] trace = measured[grid.cellY][grid.cellX];
		for (int k = 0; k < sampleCount; k++) {
			// Turns each output time into a fractional index into the trace. With start 0, step 2,
			// offset 1 and spacing 1, output sample 2 lands at 1.5, halfway between trace[1] and
			// trace[2].
			double at = (sampleOffset + k * sampleSpacing - start) / step;
			int i = (int) Math.floor(at);
			if (i >= 0 && i < trace.length - 1)
				profile[k] = (float) (trace[i] + (at - i) * (trace[i + 1] - trace[i]));
			else if (i == trace.length - 1 && at == i)
				profile[k] = trace[i];
		}
		return profile;
	}

	public IndexMap<Sample> primaryBounds = new IndexMap<Sample>();

	public IndexMap<Sample> secondaryBounds = new IndexMap<Sample>();

	// The primary column table changed: marks it and redraws the views.
	public void updatePrimary() {
		AppContext.getInstance().getTableEvents().columnChanged(AppContext.getInstance().getPrimaryTable(), null);
	}

	// The secondary column table changed: marks it and redraws the views.
	public void updateSecondary() {
		AppContext.getInstance().getTableEvents().columnChanged(AppContext.getInstance().getSecondaryTable(), null);
	}
}
