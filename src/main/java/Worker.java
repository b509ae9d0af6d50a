/*
 * Keeps its links in the entries table, one row per link: add appends a row, and flush fills in
 * the length of each new row from the two tables' coordinates. execute reads those lengths, so
 * flush must run after a batch of adds. Each execute rebuilds samplesA and samplesB, keyed by a
 * link's row in the primary and in the secondary table, feeds the profile through gather and sets
 * distance. collect merges such per-row sums into one target.
 */
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One thread's share of the links (value, rows of both ends in the primary and secondary tables, trace row).
 * Each generation it times every link against the profile over the distance of its ends (x, y in the
 * tables' second and third columns), drops those whose residual exceeds the profile's tolerance (not in
 * the first generation, nor while a reset marker lasts), gives the rest to the profile and keeps each
 * end's residuals.
 */
public class Worker implements Job {

	/**
	 * In generations 0 and 1 every link with a positive speed is kept; the tolerance test applies
	 * from generation 2 on.
	 */
	public int generation;

	public int generations;

	/**
	 * Each execute lowers it by one, never below zero, and keeps every link when it was positive
	 * at the start of that run.
	 */
	public AtomicInteger marker = new AtomicInteger();

	/**
	 * Counts the rows visited over all runs, skipped ones included, because the loop's update
	 * clause also runs after continue.
	 */
	public volatile long progress;

	// the mean absolute residual of the links kept in the last generation
	public double distance;

	public ColumnTable entries = new ColumnTable();

	/**
	 * Holds 1 when the link was kept in the last run and 0 when it was dropped; add starts every
	 * link at 1.
	 */
	public int filterColumn;

	public int blockColumn;

	public int rowColumn;

	public IndexMap<Sample> samplesA = new IndexMap<Sample>();

	public IndexMap<Sample> samplesB = new IndexMap<Sample>();

	protected int valueColumn, firstColumn, secondColumn, lengthColumn;

	/**
	 * Rows below this index already have a length, so flush starts here.
	 */
	protected int measured;

	protected final SerializableItem owner;

	protected final int index;

	protected final ProfileData profile;

	public Worker(SerializableItem owner, int index, ProfileData profile, int limit) {
		this.owner = owner;
		this.index = index;
		this.profile = profile;
		// A limit under 16 still gives a capacity of 16.
		entries.capacity = Math.max(16, limit);
		valueColumn = entries.addColumn("", ColumnType.Float);
		firstColumn = entries.addColumn("", ColumnType.Int);
		secondColumn = entries.addColumn("", ColumnType.Int);
		blockColumn = entries.addColumn("", ColumnType.Int);
		rowColumn = entries.addColumn("", ColumnType.Int);
		filterColumn = entries.addColumn("", ColumnType.Int);
		lengthColumn = entries.addColumn("", ColumnType.Double);
	}

	public void add(float value, int rowA, int rowB, long row) {
		int r = entries.addRow();
		entries.setValue(r, valueColumn, value);
		entries.setValue(r, firstColumn, rowA);
		entries.setValue(r, secondColumn, rowB);
		// The trace row is split in two: 2500003 gives block 2 and row 500003.
		entries.setValue(r, blockColumn, row / 1000000);
		entries.setValue(r, rowColumn, row % 1000000);
		entries.setValue(r, filterColumn, 1);
	}

	// Measures the links added since the last flush.
	public void flush() {
		DataTable2 a = AppContext.getInstance().getPrimaryTable(), b = AppContext.getInstance().getSecondaryTable();
		// Because measured advances, a repeated flush with no new links does nothing.
		for (; measured < entries.getRowCount(); measured++) {
			int ra = entries.getInt(measured, firstColumn), rb = entries.getInt(measured, secondColumn);
			double dx = a.getValue(ra, 1) - b.getValue(rb, 1), dy = a.getValue(ra, 2) - b.getValue(rb, 2);
			entries.setValue(measured, lengthColumn, Math.sqrt(dx * dx + dy * dy));
		}
	}

	public void execute() throws Exception {
		// getAndUpdate returns the value from before the decrement, so a marker of 2 forces
		// keeping in exactly the next two runs.
		boolean reset = marker.getAndUpdate(m -> Math.max(0, m - 1)) > 0;
		samplesA.clear();
		samplesB.clear();
		double sum = 0;
		int kept = 0;
		// Setting owner.loaded stops the scan early, and distance then covers only the rows seen.
		for (int i = 0; i < entries.getRowCount() && !owner.loaded; i++, progress++) {
			double length = entries.getValue(i, lengthColumn), time = entries.getValue(i, valueColumn);
			float speed = profile.speedAt(length);
			// The negated test also skips a NaN speed, and skipped rows keep their previous filter
			// value.
			if (!(speed > 0))
				continue;
			// Example: length 500 and speed 2000 give 250, so a time of 260 leaves a residual of
			// 10.
			double residual = time - 1000 * length / speed;
			// The tolerance is inclusive: a residual exactly equal to stepSize is kept.
			boolean keep = reset || generation <= 1 || Math.abs(residual) <= profile.stepSize;
			entries.setValue(i, filterColumn, keep ? 1 : 0);
			if (!keep)
				continue;
			profile.gather(length, time, residual);
			add(samplesA, entries.getInt(i, firstColumn), residual);
			add(samplesB, entries.getInt(i, secondColumn), residual);
			sum += Math.abs(residual);
			kept++;
		}
		distance = kept > 0 ? sum / kept : 0;
	}

	/**
	 * center and mean both receive the raw sum and spread receives the sum of magnitudes, so
	 * residuals 3 and -5 on one row give center -2, spread 8 and count 2.
	 */
	protected static void add(IndexMap<Sample> samples, int row, double residual) {
		Sample sample = samples.get(row);
		if (sample == null) {
			sample = new Sample();
			sample.id = sample.key = row;
			samples.put(sample, row);
		}
		sample.center += residual;
		sample.mean += residual;
		sample.spread += Math.abs(residual);
		sample.count++;
	}

	// Adds the residual sums of the samples to those of the same rows in the target.
	public void collect(IndexMap<Sample> target, IndexMap<Sample> samples) {
		// The target is not cleared, so calls add up, and a row missing from it is created with id
		// and key both set to the row.
		for (Sample s : samples.values()) {
			Sample t = target.get(s.key);
			if (t == null) {
				t = new Sample();
				t.id = t.key = s.key;
				target.put(t, s.key);
			}
			t.center += s.center;
			t.mean += s.mean;
			t.spread += s.spread;
			t.count += s.count;
		}
	}
}
