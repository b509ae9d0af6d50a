/*
 * Builds new data sets from one source: a run of records by position, or the records whose integer
 * in a named column equals a given value. It can also list that column's distinct integers. Every
 * column lookup goes through column, which resolves group and name in the source schema.
 */
import java.util.ArrayList;
import java.util.TreeSet;

/** Subsets of a data set; the subsets share the schema and records of their source. */
public class DatasetOps {
	protected static DataSet subset(DataSet source) {
		DataSet result = new DataSet();
		result.schema = source.schema;
		return result;
	}

	public static DataSet slice(DataSet source, int start, int size) {
		DataSet result = subset(source);
		// The second bound stops at the source's end, so slice(source, 8, 5) on ten records
		// returns only records 8 and 9.
		for (int i = start; i < start + size && i < source.size(); i++)
			result.records.add(source.get(i));
		return result;
	}

	public static ArrayList<Integer> distinctValues(DataSet source, String name, String group) {
		int column = column(source, name, group);
		// The TreeSet drops duplicates and keeps the values ascending, so column values 3, 1, 3
		// give [1, 3].
		TreeSet<Integer> values = new TreeSet<Integer>();
		for (int i = 0; i < source.size(); i++)
			values.add(source.get(i).getValues().getInt(column));
		return new ArrayList<Integer>(values);
	}

	public static DataSet subsetByValue(DataSet source, String name, String group, int value) {
		int column = column(source, name, group);
		DataSet result = subset(source);
		for (int i = 0; i < source.size(); i++)
			if (source.get(i).getValues().getInt(column) == value)
				result.records.add(source.get(i));
		return result;
	}

	protected static int column(DataSet source, String name, String group) {
		int column = source.getSchema().indexOf(group, name);
		if (column < 0)
			throw new IllegalArgumentException("no column " + group + " " + name);
		return column;
	}
}
