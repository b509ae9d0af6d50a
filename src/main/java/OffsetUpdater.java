/** Keeps each trace's offset, the mean of its samples, in one header column. */
public class OffsetUpdater {

	/**
	 * Created lazily; getInstance is synchronized, so concurrent first calls share one object.
	 */
	protected static OffsetUpdater instance;

	// the column that the correction model reads; its name is hidden in the callers, so blank here
	protected String group = "", name = "";

	public static synchronized OffsetUpdater getInstance() {
		if (instance == null)
			instance = new OffsetUpdater();
		return instance;
	}

	public void update(DataSet data) {
		try {
			int column = data.getSchema().indexOf(group, name, ColumnType.Float);
			for (int k = 0; k < data.size(); k++) {
				Sample sample = data.get(k);
				float[] values = new float[sample.getSlice().getLength()];
				sample.getSlice().copyTo(values);
				double sum = 0;
				for (float v : values)
					sum += v;
				// An empty trace stores 0 instead of 0/0; for example, samples 1, 2, 3 and 6 store
				// 3.
				sample.getValues().set(column, values.length > 0 ? sum / values.length : 0);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
