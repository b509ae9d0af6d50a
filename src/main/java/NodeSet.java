/**
 * One side of the flow: its nodes (id, x, y in the first three columns of its table) and, per node
 * and segment 1..n, the offset, the conductance (1000 / speed), the delay with its two azimuthal terms
 * (read from the table's numbered columns where present) and the sums that training gathers.
 */
public class NodeSet {

	/**
	 * The upper bound for offsets when reduceOverflow is set in update().
	 */
	public double limit;

	/**
	 * When set, update() raises offsets below 0 to 0.
	 */
	public boolean raiseShortfall;

	/**
	 * When set, update() lowers offsets above limit to limit.
	 */
	public boolean reduceOverflow;

	public double[] x;

	public double[] y;

	/**
	 * Nodes whose position NodeState.writeTo leaves unchanged.
	 */
	public boolean[] locked;

	/**
	 * Per-segment switches looked up through ColumnNames.forIndex in update(), and cleared by
	 * reset().
	 */
	public Hasher nodes = new Hasher();

	public ColumnIndex indexMap;

	/**
	 * Each table row is a node; x and y mirror its columns 1 and 2.
	 */
	public DataTable2 points;

	public float[][] offsets;

	/**
	 * Per node and segment, 1000 divided by the speed; 0 means there is none yet.
	 */
	public float[][] conductance;

	public float[][] biasOffsets;

	/**
	 * The weighted value sum per node and segment; divided by weightSums in endIteration().
	 */
	public float[][] valueSums;

	public float[][] weightSums;

	public float[][] errorSums;

	public int[][] sampleCounts;

	public boolean updated;

	public boolean trained;

	public boolean dirty;

	public boolean needsRefresh;

	protected boolean active = true;

	protected Selection selection;

	protected BinLocator parameters;

	// per node and segment: delay, first angle and amplitude, second angle and amplitude
	protected float[][][] terms;

	/**
	 * The weighted mean of the last pass per node and segment, NaN when the pass had no weight.
	 */
	protected float[][] estimates;

	/**
	 * Speeds from storeGrid waiting for applyUpdates; NaN when there is none.
	 */
	protected float[][] pending;

	protected Hasher settings;

	/**
	 * segmentCount + 1, because segments are numbered 1..segmentCount and index 0 is skipped by
	 * the loops.
	 */
	protected int segments;

	public NodeSet(DataTable2 data, Hasher settings, int segmentCount) {
		this.settings = settings;
		segments = segmentCount + 1;
		points = data;
		int n = data.getRowCount();
		x = new double[n];
		y = new double[n];
		locked = new boolean[n];
		// Every per-segment array has segmentCount + 1 slots, so segment s sits at index s; the
		// loops here and in update, endIteration and applyUpdates start at 1.
		offsets = new float[n][segmentCount + 1];
		conductance = new float[n][segmentCount + 1];
		biasOffsets = new float[n][segmentCount + 1];
		valueSums = new float[n][segmentCount + 1];
		weightSums = new float[n][segmentCount + 1];
		errorSums = new float[n][segmentCount + 1];
		sampleCounts = new int[n][segmentCount + 1];
		estimates = new float[n][segmentCount + 1];
		pending = new float[n][segmentCount + 1];
		terms = new float[n][segmentCount + 1][5];
		indexMap = data.index();
		// Positions are read from columns 1 and 2 only when the table has at least three columns;
		// otherwise they stay 0.
		for (int r = 0; r < n && data.getColumnCount() >= 3; r++) {
			x[r] = data.getValue(r, 1);
			y[r] = data.getValue(r, 2);
		}
		for (int s = 1; s <= segmentCount; s++) {
			int offset = data.getColumnIndex(ColumnNames.offset(s));
			String[] names = { ColumnNames.radius(s), ColumnNames.positionColumn(s), ColumnNames.amplitude(s),
					ColumnNames.levelColumn(s), ColumnNames.luminosityColumn(s) };
			for (int r = 0; r < n; r++) {
				// A missing offset column gives a negative index, which leaves the offsets at 0.
				if (offset >= 0)
					offsets[r][s] = data.getFloat(r, offset);
				for (int t = 0; t < names.length; t++)
					if (data.hasColumn(names[t]))
						terms[r][s][t] = data.getFloat(r, data.getColumnIndex(names[t]));
				pending[r][s] = Float.NaN;
			}
		}
	}

	// The mean offset of the segment over the nodes.
	public double getOffset(int segment) {
		double sum = 0;
		for (float[] node : offsets)
			sum += node[segment];
		// An empty set gives 0 rather than dividing by zero; offsets 2 and 4 give 3.
		return offsets.length == 0 ? 0 : sum / offsets.length;
	}

	public void shift(int segment, double value) {
		for (float[] node : offsets)
			node[segment] += value;
	}

	// Drops the flags; with include, also the offsets.
	public void reset(boolean include) {
		raiseShortfall = false;
		reduceOverflow = false;
		nodes.clear();
		if (include)
			for (float[] node : offsets)
				java.util.Arrays.fill(node, 0);
	}

	// On a change, raises negative offsets to 0 and reduces those above the limit, as flagged.
	public void update(boolean changed, boolean include) {
		if (!changed)
			return;
		for (int n = 1; n < segments; n++) {
			// With include, a segment is clamped only when its switch is set in nodes.
			if (include && !nodes.getBoolean(ColumnNames.forIndex(n), false))
				continue;
			for (float[] node : offsets) {
				// Example: with limit 5 and both flags set, -1 becomes 0 and 7 becomes 5.
				if (raiseShortfall && node[n] < 0)
					node[n] = 0;
				if (reduceOverflow && node[n] > limit)
					node[n] = (float) limit;
			}
		}
	}

	// The speed of the node in the segment, 0 while it has no conductance.
	public float getScale(int segment, int node) {
		float c = conductance[node][segment];
		// Example: conductance 2 gives speed 500.
		return c > 0 ? 1000f / c : 0f;
	}

	// The delay of the node in the segment at the azimuth, with the first and/or second azimuthal term.
	public float getCorrection(int segment, int node, double angle, boolean first, boolean second) {
		float[] t = terms[node][segment];
		double value = t[0];
		if (first)
			value += t[2] * Math.cos(2 * (angle - t[1]));
		if (second)
			value += t[4] * Math.cos(2 * (angle - t[3]));
		return (float) value;
	}

	protected boolean isSelected(int node) {
		// No selection, or an empty one, counts every node as selected.
		return selection == null || selection.isEmpty() || selection.contains(node);
	}

	// Takes the grid's conductance at each (selected) node as the node's conductance in the segment.
	public void applyGrid(GridModel grid, int segment) {
		for (int i = 0; i < x.length; i++) {
			// locate sets cellX and cellY; nodes outside the grid's bounds, or not selected, keep
			// their conductance.
			grid.locate(x[i], y[i]);
			if (isSelected(i) && grid.cellX >= grid.minX() && grid.cellX <= grid.maxX() && grid.cellY >= grid.minY()
					&& grid.cellY <= grid.maxY())
				conductance[i][segment] = grid.getConductance()[grid.cellY][grid.cellX];
		}
	}

	// Repaints the views, or, while inactive, leaves that for later.
	public void refresh() {
		// needsRefresh is true exactly when this repaint was skipped.
		needsRefresh = !active;
		if (active)
			AppContext.getInstance().refresh();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSelection(Selection selection) {
		this.selection = selection;
	}

	public void setParameters(BinLocator parameters) {
		this.parameters = parameters;
	}

	// Turns the sums of the pass into the speed each node and segment estimates, and starts new sums.
	public void endIteration(int iteration) {
		for (int i = 0; i < x.length; i++)
			for (int s = 1; s < estimates[i].length; s++) {
				// Example: a value sum of 6 over a weight sum of 3 gives 2; no weight gives NaN,
				// which loadGrid skips.
				estimates[i][s] = weightSums[i][s] > 0 ? valueSums[i][s] / weightSums[i][s] : Float.NaN;
				// All sums restart at 0 for the next pass.
				valueSums[i][s] = weightSums[i][s] = errorSums[i][s] = sampleCounts[i][s] = 0;
			}
	}

	// Adds the estimated speeds of the segment at the node positions to the grid.
	public void loadGrid(GridModel grid, int segment) {
		for (int i = 0; i < x.length; i++)
			if (!Float.isNaN(estimates[i][segment]))
				grid.addSample(x[i], y[i], estimates[i][segment], 1f);
	}

	// Keeps the solved speed of the grid at each node for applyUpdates().
	public void storeGrid(GridModel grid, int segment) {
		for (int i = 0; i < x.length; i++)
			pending[i][segment] = grid.valueAt(x[i], y[i]);
	}

	// Sets the kept speeds of the selected nodes in the active segments as their conductance.
	public void applyUpdates() {
		for (int i = 0; i < x.length; i++)
			for (int s = 1; s < pending[i].length; s++) {
				// Without parameters, or for segments beyond its bin count, every segment counts
				// as active.
				boolean activeSegment = parameters == null || s > parameters.binCount() || parameters.isActive(s);
				// Non-positive and NaN speeds are skipped, since NaN > 0 is false, which leaves
				// the conductance as it was.
				if (isSelected(i) && activeSegment && pending[i][s] > 0)
					conductance[i][s] = 1000f / pending[i][s];
				// Every pending value is cleared, applied or not, so it is used at most once.
				pending[i][s] = Float.NaN;
			}
	}
}
