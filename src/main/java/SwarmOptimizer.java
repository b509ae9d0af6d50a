/*
 * Optimizes over the link rows of the project table, where each row joins a row of the primary
 * table to a row of the secondary table. exportTo filters the links by width, group flags,
 * distance and an optional angle window. A first pass counts the links that survive, then
 * threadCount workers are created with room for an equal share, and a second pass hands the links
 * to them in order. Each generation then runs one WorkerThread per worker, waits for all of them,
 * and adjusts the shared profile in between. At the end, worker samples are merged and rescaled
 * into the profile results, and filter values can be written back to the link table.
 */
import java.util.ArrayList;

public class SwarmOptimizer extends SerializableItem implements JobManager {

	// related data tables
	public ProfileData profile;

	// optimization parameters
	public boolean constrained = false;
	public double angleOffset = 0d;
	/**
	 * Half-width of the accepted angle window around angleOffset, used only when constrained is
	 * set; the default is a quarter turn either side divided by two, that is pi/4.
	 */
	public double angleTolerance = Math.PI / 4d;
	public double maxDistance = 12000d;
	public double minDistance = 0d;
	public boolean useFilter = false;
	public double maxWidth = 20000d;
	public double minWidth = 200d;
	public double spacing = 1000d;
	public boolean adaptive = false;
	/**
	 * Keep every interval-th long link when adaptive thinning is on; values below 2 turn adaptive
	 * off at the start of exportTo.
	 */
	public int interval = 1;
	public boolean logging = false;
	public String dataset = "";
	public String inputFile = "";
	public String outputFile = "";
	public String reportFile = "";
	public String summaryFile = "";
	public int generations = 10;
	public int threadCount = 2;
	/**
	 * Neighbour parameter passed to profile.adjust from generation 6 onward; earlier generations
	 * use fixed values of 10 and 8.
	 */
	public int neighbourCount = 3;
	public boolean resetEnabled = false;

	// transformation parameters
	public String label = SwarmOptimizer.strings[31];
	/**
	 * Added to each link's width value before the minimum-width test of 10.
	 */
	public double offset;

	/**
	 * Sets the inherited item flags to an unlocked, enabled, unmodified and ready state.
	 */
	public SwarmOptimizer() {
		this.name = SwarmOptimizer.strings[32];
		this.locked = false;
		this.precision = 512;
		this.enabled = true;
		this.modified = false;
		this.ready = true;
	}

	/**
	 * Replaces each sample's id with the integer in the named column at the row the old id pointed
	 * to, and divides center and spread by count. The result is re-keyed by the new id, and the
	 * divided center becomes initialCenter. Samples are changed in place rather than copied. Any
	 * exception is reported and gives null.
	 */
	protected IndexMap<Sample> rescale(final DataTable2 table, final String column, final IndexMap<Sample> samples) {
		try {
			IndexMap<Sample> rescaled = new IndexMap<Sample>();
			int columnIndex = table.columnIndex(column);
			for (Sample candidate: samples.values())	{
				candidate.id = table.getInt(candidate.id, columnIndex);
				candidate.center = candidate.center / candidate.count;
				candidate.spread = candidate.spread / candidate.count;
				candidate.initialCenter = candidate.center;
				rescaled.put(candidate, candidate.id);
			}
			return rescaled;
		} catch (Exception exception) {
			ErrorLog.report(exception);
		}
		return null;
	}

	// process
	@Override
	@SuppressWarnings("SuspiciousNameCombination")
	public boolean exportTo(final Presenter presenter) {

		// The generations field is raised by one here and lowered again in the finally block, so
		// the loop runs one extra round and the field keeps its configured value afterward.
		try	{

			// state variables
			final ArrayList<Worker> workers = new ArrayList<Worker>();

			// system variables
			final AppContext context = AppContext.instance();
			final long milliseconds = System.currentTimeMillis();

			// initialize log
			if (this.logging) {
				// If opening the log fails, the stack trace is printed and logging is switched off
				// for the rest of the run instead of aborting it.
				try {
					DbAccess db = context.database();
					String command = String.format(SwarmOptimizer.strings[4], this.dataset);
					final DataTable2   table2 = db.queryRows(this.dataset, command, 1000000);
					profile.openLog(SwarmOptimizer.strings[23], table2, this.inputFile, this.outputFile, this.summaryFile);
					profile.openLog(SwarmOptimizer.strings[3], table2, this.inputFile, this.outputFile, this.reportFile);
				} catch (final Exception exception) {
					exception.printStackTrace();
					this.logging = false;
				}
			}

			// This extra generation becomes the final, non-visual round, which skips the profile
			// adjustment step.
			++this.generations;

			// link table
			final DataTable3 table3 = context.getProject().getTable();
			final int column_origin = table3.columnIndex(SwarmOptimizer.strings[24]);
			final int column_swap = table3.columnIndex(SwarmOptimizer.strings[19]);
			final int column_width = table3.columnIndex(this.label);

			// first table
			final DataTable2 table_a = context.getPrimaryTable();
			final ColumnIndex index_a = context.getPrimaryIndex();
			final int column_a_index = table_a.columnIndex(SwarmOptimizer.strings[11]);
			final int column_a_angle = table_a.columnIndex(SwarmOptimizer.strings[16]);
			final int column_a_wt = table_a.columnIndex(SwarmOptimizer.strings[25]);
			final int column_a_group = table_a.columnIndex(SwarmOptimizer.strings[29]);
			final int column_a_cluster = table_a.hasColumn(SwarmOptimizer.strings[27]) ? table_a.columnIndex(SwarmOptimizer.strings[27]) : -9999;

			// second table
			final DataTable2 table_b = context.getSecondaryTable();
			final ColumnIndex index_b = context.getSecondaryIndex();
			final int column_b_index = table_b.columnIndex(SwarmOptimizer.strings[11]);
			final int column_b_angle = table_b.columnIndex(SwarmOptimizer.strings[16]);
			final int column_b_wt = table_b.columnIndex(SwarmOptimizer.strings[25]);
			final int column_b_group = table_b.columnIndex(SwarmOptimizer.strings[29]);

			// range check
			final AngularRange range = new AngularRange();
			range.setRange(this.angleOffset, this.angleTolerance, true);

			// system states
			this.useFilter = this.useFilter && table3.hasColumn(SwarmOptimizer.strings[1]);

			// system limits
			this.maxWidth = Math.max(this.maxWidth, 100d);
			// Both width bounds are floored at 100, so a configured 0 becomes 100.
			this.minWidth = Math.max(this.minWidth, 100d);

			// initialize system
			final long modulo = 2000000000L;
			// useFilter was already cleared above when the link table lacks the filter column, so
			// the index lookup here cannot miss; -9999 marks the filter as absent.
			final int column_filter = this.useFilter ? table3.columnIndex(SwarmOptimizer.strings[1]) : -9999;
			// The non-short-circuit & still gives true only when adaptive was requested and
			// interval is at least 2.
			this.adaptive = this.adaptive & this.interval >= 2;
			if (table3.rowCount() > modulo) {
				// Very large tables force thinning: for example, 5,000,000,000 rows give an
				// interval of at least 1 + 2 = 3.
				this.interval = Math.max(this.interval, 1 + (int)(table3.rowCount() / modulo));
				this.adaptive = true;
			}

			// create workers: pass 0 counts the links, pass 1 distributes them
			final double distanceLimit = this.maxDistance / 4d;
			int workerIndex = 0;
			Worker activeWorker = null;
			int assignments = 0;
			int totalAssignments = 0;
			int assignmentLimit = 0;
			// Both passes must apply identical filters, so the links counted in pass 0 match the
			// links handed out in pass 1.
			for (int p = 0; p <= 1; ++p) {

				totalAssignments = 0;
				int farCount = 0;

				// inform
				if (p == 0) presenter.setDescription(String.format(SwarmOptimizer.strings[14]));
				if (p == 1) presenter.setDescription(String.format(SwarmOptimizer.strings[17]));

				// inspect data
				for(long r = 0; r < table3.rowCount(); ++r) {
					// exit
					if (this.cancelled) { break; }
					// clear filter values
					if (column_filter >= 0 && p == 0) {
						// Pass 0 resets every visited row's filter value to -9999 before any skip,
						// so rows that are later filtered out still get reset.
						table3.setValue(r, column_filter, -9999f);
					}
					// get row
					final int origin = table3.getInt(r, column_origin);
					final int rowA = index_a.rowOf(origin);
					final int rowB = index_b.rowOf(table3.getInt(r, column_swap));
					// optional
					final float protect = table3.getFloat(r, column_width) + (float) this.offset;
					// data
					if (!(protect >= 10f)) { continue; }
					if (table_a.getBoolean(rowA, column_a_group)) { continue; }
					if (table_b.getBoolean(rowB, column_b_group)) { continue; }
					// compute vector
					final double xA = table_a.getValue(rowA, column_a_index);
					final double yA = table_a.getValue(rowA, column_a_angle);
					final double wA = table_a.getValue(rowA, column_a_wt);
					if (column_a_cluster >= 0) { table_a.getValue(rowA, column_a_cluster); }
					final double xB = table_b.getValue(rowB, column_b_index);
					final double yB = table_b.getValue(rowB, column_b_angle);
					final double wB = table_b.getValue(rowB, column_b_wt);
					// The 0.01 term keeps the distance above zero, so coincident points give 0.1,
					// and the angle test below always runs when constrained is set.
					final double distance = Math.sqrt((xA - xB) * (xA - xB) + (yA - yB) * (yA - yB) + 0.01d);
					// constraints
					boolean include = true;
					if (this.constrained && distance > 0d) {
						// The angle is that of the vector from point B to point A.
						include = range.containsAngle(Math.atan2(yA - yB, xA - xB));
					}
					if (!include) { continue; }
					// The negated comparisons also reject NaN distances.
					if (!(distance > this.minDistance)) { continue; }
					if (!(distance < this.maxDistance)) { continue; }
					// long links are thinned out to every interval-th one
					boolean keep;
					if (this.adaptive && !(distance < distanceLimit)) {
						// farCount counts every far link, so with interval 3 the far links
						// numbered 0, 3, 6 and so on are kept. Pass 0 counts only those, so the
						// sizing matches pass 1.
						final boolean selected = farCount % this.interval == 0;
						keep = selected && p == 1;
						if (selected && p == 0) { totalAssignments++; }
						farCount++;
					} else {
						keep = p == 1;
						if (p == 0) { totalAssignments++; }
					}
					// During pass 0 keep is false, so nothing reaches activeWorker while it is
					// still null.
					if (!keep) { continue; }
					// access
					activeWorker.add(protect, rowA, rowB, r);
					assignments++;
					// assign next
					if (assignments >= assignmentLimit) {
						activeWorker.flush();
						workerIndex++;
						if (workerIndex < this.threadCount) {
							activeWorker = workers.get(workerIndex);
						}
						assignments = 0;
					}
					totalAssignments++;
				}
				// Flushes the last worker, which may be only partly full.
				if (p == 1 && assignments >= 1) { activeWorker.flush(); }
				if (p == 0) {
					// Each worker's share is the counted total divided by threadCount, plus a
					// margin of 20; for example, 1000 links over 2 threads give 520.
					assignmentLimit = 20 + totalAssignments / this.threadCount;
					for (int x = 0; x < this.threadCount; x++) {
						Worker worker = new Worker(this, x, profile, assignmentLimit);
						workers.add(worker);
					}
					workerIndex = 0;
					// Filling starts at the first worker before pass 1 begins.
					activeWorker = workers.get(workerIndex);
				}
			}

			if (this.cancelled) { return false; }

			// complete
			System.gc();
			System.gc();

			if (this.cancelled) { return false; }

			// profiling
			long profileUnits = (long) totalAssignments * generations + 1;

			if (this.profile.log() != null) {
				// info
				this.profile.log().setTitle(SwarmOptimizer.strings[13]);
				this.profile.log().addLine(SwarmOptimizer.strings[21] + Double.toString(this.minDistance));
				this.profile.log().addLine(SwarmOptimizer.strings[20] + Double.toString(this.maxDistance));
				this.profile.log().addLine(SwarmOptimizer.strings[8] + Double.toString(this.spacing));
				this.profile.log().addLine(SwarmOptimizer.strings[6] + Integer.toString(this.threadCount));
				this.profile.log().addLine(SwarmOptimizer.strings[9] + Integer.toString(this.neighbourCount));
				this.profile.log().addLine(SwarmOptimizer.strings[5] + this.label);
				// settings
				if (this.adaptive && this.interval > 1) { this.profile.log().addLine(SwarmOptimizer.strings[2] + Integer.toString(this.interval)); }
				else { this.profile.log().addLine(SwarmOptimizer.strings[15]); }
			}

			// results
			final IndexMap<Sample> result_a = new IndexMap<Sample>();
			final IndexMap<Sample> result_b = new IndexMap<Sample>();

			// process
			for (int generation = 1; generation <= this.generations; ++generation) {

				// exit
				if (this.cancelled) { break; }

				// inform
				presenter.setDescription(String.format(SwarmOptimizer.strings[7], generation, this.generations));
				// The final round gets its own description because it skips the profile update.
				if (generation == this.generations) presenter.setDescription(String.format(SwarmOptimizer.strings[12], generation, this.generations));

				// timing
				long timeA = System.currentTimeMillis();

				// state
				for (Worker worker: workers) {
					worker.generation = generation;
					worker.generations = this.generations;
				}

				// trigger
				final int resetAt = 2 * this.generations / 3;
				final boolean triggerReset = generation == resetAt;
				final boolean visual = generation < this.generations;
				if (visual) {
					this.profile.beginStep();
					// Step size shrinks by 10 each generation and is floored at 10; for example,
					// generation 3 gives 70, and generation 9 onward gives 10.
					this.profile.stepSize = 100f - (10f * generation);
					this.profile.stepSize = Math.max(this.profile.stepSize, 10f);
					if (this.logging) { profile.writeLog(SwarmOptimizer.strings[3], SwarmOptimizer.strings[23]); }
				}

				// reset markers
				if (triggerReset) {
					for (Worker worker: workers) { worker.marker.set(3); }
				}

				// processing threads
				ArrayList<WorkerThread> threads = new ArrayList<WorkerThread>();
				for (Worker work: workers) { threads.add(new WorkerThread(this, work)); }
				for (WorkerThread worker: threads) { worker.start(); }
				System.out.println(SwarmOptimizer.strings[22]);
				boolean areAlive = true;
				for (WorkerThread worker: threads) { if (!worker.isAlive() && areAlive) System.out.println(SwarmOptimizer.strings[10]); }
				// Polls every 100 ms until no thread is alive. Progress is summed over the workers
				// and reported when more than one second has passed since the last report.
				while(areAlive) {
					areAlive = false;
					for (WorkerThread worker: threads) { if (!areAlive) { if (worker.isAlive()) { areAlive = true; } } }
					if (areAlive) Thread.sleep(100);
					final long timeB = System.currentTimeMillis();
					// report progress at most once a second
					if (timeB - timeA > 1000) {
						long totalProgress = 0;
						for (Worker worker: workers) { totalProgress += worker.progress; }
						presenter.setValue(100d * totalProgress / profileUnits);
						timeA = timeB;
					}
				}

				// inform
				System.out.println(SwarmOptimizer.strings[18]);

				// update
				if (generation < this.generations) {

					if (!this.cancelled) {

						// params
						int params = 10;
						float acceleration = 0.5f;
						float scaleX = 1.04f;
						float scaleY = 0.96f;
						float inertia = 20f;
						int groups = 0;
						// With 11 generations, rounds 1 to 3 use 3 groups, rounds 4 to 7 use 1
						// group, and later rounds use 0.
						if (generation <= this.generations / 3) { groups = 3; }
						else if (generation <= 2 * this.generations / 3) { groups = 1; }
						// The later checks override the earlier ones, so the settings tighten at
						// generation 2 and again at 6.
						if (generation >= 2) { scaleX = 1.015f; scaleY = 0.985f; params = 8; inertia = 15f; }
						if (generation >= 6) { acceleration = 0.5f; scaleX = 1.005f; scaleY = 0.995f; params = neighbourCount; inertia = 10f; }

						this.profile.adjust(params, groups, scaleX, scaleY, acceleration, this.generations, generation, inertia, true);
						if (this.resetEnabled) this.profile.applyState(this.profile.state());

					}

					// The profile is also enlarged by 1 percent in each of the first five
					// generations.
					if (generation <= 5) { this.profile.scale(1.01f); }

					if (this.logging) { profile.writeLog(SwarmOptimizer.strings[3], SwarmOptimizer.strings[23]); }

					this.profile.update();

				}

				// Sums the worker distances; the log line below records their mean per worker.
				double distanceA = 0;
				for (Worker worker: workers) { distanceA += worker.distance; }

				// update grand total
				if (this.profile.log() != null) {
					String updateInfo = String.format(SwarmOptimizer.strings[26], generation, distanceA / workers.size());
					this.profile.log().addLine(updateInfo);
				}

				// resolve
				this.profile.update();

			}

			this.profile.finish();

			// re-size
			if (!this.cancelled) { for (Worker worker: workers) { worker.collect(result_b, worker.samplesB); worker.collect(result_a, worker.samplesA); }
			this.profile.resultA = this.rescale(table_a, SwarmOptimizer.strings[24], result_a);
			this.profile.resultB = this.rescale(table_b, SwarmOptimizer.strings[19], result_b);
			this.profile.applyState(this.profile.state());
			this.profile.refresh(); }

			// update
			if (!this.cancelled && this.useFilter) {

				try {
					// store
					for (Worker worker: workers) {

						// Each entry addresses a link row as block times 1,000,000 plus row; for
						// example, block 2 and row 345 give row 2000345.
						for (int index = 0; index < worker.entries.rowCount(); ++index) {
							final int filterValue = worker.entries.getInt(index, worker.filterColumn);
							long row_id = worker.entries.getInt(index, worker.blockColumn);
							long table_row = worker.entries.getInt(index, worker.rowColumn);
							table3.setValue(row_id * 1000000 + table_row, column_filter, filterValue);
						}
					}
					// Filter values are committed only after every worker's entries are written;
					// any failure makes exportTo return false.
					table3.commit();
				} catch (Exception exception) {
					exception.printStackTrace();
					return false;
				}
			}

			// close log
			if (this.profile.log() != null) {

				if (!this.cancelled) {
					this.profile.log().addLine(SwarmOptimizer.strings[28]);
					// Elapsed milliseconds are cut down to whole seconds, so 125,400 ms is
					// formatted as 125 seconds.
					String message = NumberFormatter.formatDuration((int)(System.currentTimeMillis() - milliseconds) / 1000);
					this.profile.log().addLine(SwarmOptimizer.strings[30] + message);
				} else {
					this.profile.log().addLine(SwarmOptimizer.strings[0]);
				}

				this.profile.log().commit();

			}

			// report
			return true;

		}
		catch (final Exception e) {
			ErrorLog.report(e);
		}
		finally {
			// Runs on success, cancellation and exceptions alike, so the earlier increment is
			// always undone.
			--this.generations;
		}

		return false;
	}

	public static boolean guard;

	// encoded string table
	private static final String[] strings;
	static {
		// Builds all 33 entries when the class loads. Each character is XORed with a key that
		// repeats every five positions, and the result is interned.
		String[] decoded = new String[33];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 70;
						break;
					case 3:
						key = 104;
						break;
					default:
						key = 38;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
