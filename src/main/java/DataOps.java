/*
 * Reorders, keys and numbers a data set's traces by their header values. Columns are found by
 * name, ignoring case, and an unknown name leaves the data untouched.
 */
import java.util.Comparator;

public class DataOps {

	protected static int column(DataSet data, String name) {
		DataTable2Info schema = data.getSchema();
		for (int c = 0; c < schema.getColumnCount(); c++)
			if (schema.getColumn(c).name.equalsIgnoreCase(name))
				return schema.getColumn(c).index;
		return -1;
	}

	// Orders the traces by the value of the named header column.
	public static void transform(DataSet data, String name) {
		int column = column(data, name);
		if (column >= 0)
			data.records.sort(Comparator.comparingDouble(s -> s.getValues().getDouble(column)));
	}

	// Sets each trace's key from the named header column.
	public static void annotate(DataSet data, String name) {
		int column = column(data, name);
		if (column >= 0)
			for (Sample sample : data.records)
				sample.key = sample.getValues().getInt(column);
	}

	// Numbers the traces by their place in the data set.
	public static void update(DataSet data) {
		for (int i = 0; i < data.size(); i++)
			data.get(i).id = i;
	}
}
