/*
 * Holds a set of traces together with the header schema that describes their values. Traces are
 * appended only through addSample and are read back by position; a clear can keep the schema or
 * replace it with an empty one. Besides the traces, the set keeps per-axis sort fields and the
 * header column indices of a binned model, which refresh fills in.
 */
import java.util.ArrayList;

public class DataSet {
	public static int flowFlag;
	public static int flag;

	protected DataTable2Info schema = new DataTable2Info();
	protected ArrayList<Sample> records = new ArrayList<Sample>();

	public DataTable2Info getSchema() {
		return schema;
	}

	public int size() {
		return records.size();
	}

	public Sample get(int index) {
		return records.get(index);
	}

	public Sample addSample() {
		Sample sample = new Sample();
		records.add(sample);
		return sample;
	}

	public void clear(boolean keepSchema) {
		records.clear();
		if (!keepSchema)
			schema = new DataTable2Info();
	}

	// The header fields, as (group, name) pairs, that order each display axis.
	protected java.util.HashMap<Integer, String[]> axes = new java.util.HashMap<Integer, String[]>();

	public void setAxis(int axis, String group, String name) {
		// Setting an axis again replaces its fields.
		axes.put(axis, new String[] { group, name });
	}

	public void setAxes(int axis, String group, String name, String secondGroup, String secondName) {
		axes.put(axis, new String[] { group, name, secondGroup, secondName });
	}

	// header columns of the correction model's bins 1..19, named by ColumnNames
	protected int[] lowerColumns = new int[20], upperColumns = new int[20], constantColumns = new int[20],
			penaltyColumns = new int[20], radialColumns = new int[20], firstAngleColumns = new int[20],
			firstAmplitudeColumns = new int[20], secondAngleColumns = new int[20], secondAmplitudeColumns = new int[20];

	// finds the bins' header columns, adding those the schema lacks
	public void refresh() {
		// Bins run from 1 to 19, so slot 0 of each array stays 0.
		for (int k = 1; k < 20; k++) {
			// The three-argument indexOf appends any missing column as Float, so refresh can grow
			// the schema. Bin k reads its lower bound from the column for k-1 and its upper bound
			// from the column for k, so bin 3 uses offsets 2 and 3.
			lowerColumns[k] = schema.indexOf("", ColumnNames.offset(k - 1), ColumnType.Float);
			upperColumns[k] = schema.indexOf("", ColumnNames.offset(k), ColumnType.Float);
			constantColumns[k] = schema.indexOf("", ColumnNames.valueColumn(k), ColumnType.Float);
			penaltyColumns[k] = schema.indexOf("", ColumnNames.errorColumn(k), ColumnType.Float);
			radialColumns[k] = schema.indexOf("", ColumnNames.radius(k), ColumnType.Float);
			firstAngleColumns[k] = schema.indexOf("", ColumnNames.positionColumn(k), ColumnType.Float);
			firstAmplitudeColumns[k] = schema.indexOf("", ColumnNames.amplitude(k), ColumnType.Float);
			secondAngleColumns[k] = schema.indexOf("", ColumnNames.levelColumn(k), ColumnType.Float);
			secondAmplitudeColumns[k] = schema.indexOf("", ColumnNames.luminosityColumn(k), ColumnType.Float);
		}
	}

	// Copies the schema and the traces (ids, keys, header values, samples) into the target.
	public void copyTo(DataSet target) {
		target.schema = new DataTable2Info();
		// The new schema has its own list but holds the same ColumnInfo objects, so changing a
		// column's fields shows in both sets.
		target.schema.columns.addAll(schema.columns);
		target.records.clear();
		for (Sample sample : records) {
			Sample copy = target.addSample();
			copy.id = sample.id;
			copy.key = sample.key;
			// The header arrays are cloned, so the copy's header values can change without
			// touching the source.
			copy.values.values = sample.values.values.clone();
			copy.values.texts = sample.values.texts.clone();
			copy.slice.setData(sample.slice.data, sample.slice.data.length);
			copy.slice.origin = sample.slice.origin;
			copy.slice.interval = sample.slice.interval;
		}
	}

	public DataSet copy() {
		DataSet data = new DataSet();
		copyTo(data);
		return data;
	}

	protected boolean dirty;

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
