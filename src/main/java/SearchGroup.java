/**
 * One search unit: it copies a reporter model into its own solver, keeping that model's
 * temperature, and runs a Worker over the copy. The worker's result table, id maps and column
 * numbers are exposed as fields. execute hands the worker the current round and round count and
 * sets the solver's step size from the temperature. It then runs the worker and copies its
 * progress and distance out.
 */
public class SearchGroup implements Job {

	public int round;

	public int roundCount;

	public Reporter solver = new Reporter();

	/**
	 * Volatile, so a thread watching the job sees the latest value.
	 */
	public volatile long progress;

	public double score;

	public IndexMap<Sample> sourceIds;

	public IndexMap<Sample> targetIds;

	public ColumnTable results;

	public int valueColumn;

	public int blockColumn;

	public int offsetColumn;

	protected final Worker worker;

	public SearchGroup(SearchRunner owner, int index, Reporter report, int limit) {
		solver.copyFrom(report);
		solver.temperature = report.temperature;
		worker = new Worker(owner, index, solver, limit);
		results = worker.entries;
		sourceIds = worker.samplesA;
		targetIds = worker.samplesB;
		valueColumn = worker.filterColumn;
		blockColumn = worker.blockColumn;
		offsetColumn = worker.rowColumn;
	}

	public void add(float value, int sourceRow, int targetRow, long row) {
		worker.add(value, sourceRow, targetRow, row);
	}

	public void flush() {
		worker.flush();
	}

	public void execute() throws Exception {
		worker.generation = round;
		worker.generations = roundCount;
		solver.stepSize = solver.temperature;
		worker.execute();
		progress = worker.progress;
		score = worker.distance;
	}

	public void collect(IndexMap<Sample> target, IndexMap<Sample> samples) {
		worker.collect(target, samples);
	}
}
