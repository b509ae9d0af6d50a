/*
 * Lists header columns as group and name pairs, each with a type and an index, and matches them
 * ignoring case. The three-argument indexOf both finds and adds: a missing column is appended with
 * the next index, so indices follow insertion order.
 */
import java.util.ArrayList;

public class DataTable2Info {
	protected ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnInfo getColumn(int index) {
		return columns.get(index);
	}

	public int indexOf(String group, String name) {
		for (ColumnInfo info : columns)
			if (info.group.equalsIgnoreCase(group) && info.name.equalsIgnoreCase(name))
				return info.index;
		return -1;
	}

	public boolean contains(String group, String name) {
		return indexOf(group, name) >= 0;
	}

	// Adds the column unless the schema has it; its index.
	public int addColumn(String group, String name, ColumnType type) {
		try {
			return indexOf(group, name, type);
		} catch (Exception e) {
			ErrorLog.log(e);
			return -1;
		}
	}

	public ColumnType getType(String group, String name) {
		try {
			// A missing column makes getColumn(-1) throw; the exception is logged and the method
			// returns null.
			return getColumn(indexOf(group, name)).type;
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}

	public int indexOf(String group, String name, ColumnType type) {
		int index = indexOf(group, name);
		if (index >= 0)
			return index;
		columns.add(new ColumnInfo(group, name, type, columns.size()));
		return columns.size() - 1;
	}
}
