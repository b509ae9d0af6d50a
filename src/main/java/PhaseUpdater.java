/** Keeps each trace's local phase, the time of its largest absolute sample, in one header column. */
public class PhaseUpdater {

	/**
	 * Created lazily by the synchronized getInstance, so all callers share one object.
	 */
	protected static PhaseUpdater instance;

	// the column that the correction model reads; its name is hidden in the callers, so blank here
	protected String group = "", name = "";

	public static synchronized PhaseUpdater getInstance() {
		if (instance == null)
			instance = new PhaseUpdater();
		return instance;
	}

	public void update(DataSet data) {
		try {
			// Looked up once per call from group and name, then used for every trace.
			int column = data.getSchema().indexOf(group, name, ColumnType.Float);
			for (int k = 0; k < data.size(); k++) {
				Slice slice = data.get(k).getSlice();
				float[] values = new float[slice.getLength()];
				slice.copyTo(values);
				int peak = 0;
				// The strict > keeps the first of equal peaks; an empty trace leaves index 0.
				for (int i = 1; i < values.length; i++)
					if (Math.abs(values[i]) > Math.abs(values[peak]))
						peak = i;
				// Turns the index into a time: origin 100, interval 4 and a peak at index 25 store
				// 200.
				data.get(k).getValues().set(column, slice.origin + peak * slice.interval);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
