/**
 * A settings item whose export runs the parent flow simulation on the current run's statics file,
 * applies the settings and records a history entry. If no series results or an exception is
 * thrown, the item is marked failed and the method returns false.
 */
public class Config2 extends SerializableItem {

	public static boolean enabled = false;

	public boolean filterDisabled;

	public boolean keepAllMaps;

	public double randomness;

	public boolean interactive;

	public int limit;

	public boolean saveOutput;

	public boolean append;

	public int scale;

	public boolean autoStart;

	public boolean keepOpen;

	public Config2() {
		ready = true;
		precision = 512;
	}

	@Override
	public boolean exportTo(Presenter presenter) {
		try {
			FlowSimulation flow = parent;
			flow.progress = presenter;
			flow.processFile(MainFrame.staticsPrefix() + AppContext.getInstance().getRunId(), keepAllMaps);
			if (flow.series == null) {
				failed = true;
				return false;
			}
			flow.applySettings(!filterDisabled);
			LogSink log = AppContext.getInstance().getHistory().newEntry();
			log.setTitle(name);
			// The history line holds the segment count and the series row count, separated by a
			// space.
			log.addLine(flow.segmentCount + " " + flow.series.rowCount());
			log.commit();
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
		}
		return false;
	}
}
