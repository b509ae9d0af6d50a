/*
 * Keeps named lists of field entries in insertion order and looks entries up by field name,
 * ignoring case. A list is created on first mention, even by a lookup, so reading an unknown list
 * leaves an empty one behind. Adds and removes both go through getEntry, so each name appears at
 * most once per list.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ColumnSchema {

	protected LinkedHashMap<String, ArrayList<Entry>> lists = new LinkedHashMap<String, ArrayList<Entry>>();

	protected ArrayList<Entry> list(String list) {
		ArrayList<Entry> entries = lists.get(list);
		if (entries == null)
			lists.put(list, entries = new ArrayList<Entry>());
		return entries;
	}

	public Entry getEntry(String list, String name) {
		try {
			// The first entry whose name matches, ignoring case, wins; null comes back when none
			// matches or when a failure is logged.
			for (Entry entry : list(list))
				if (entry.name.equalsIgnoreCase(name))
					return entry;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return null;
	}

	public Entry findEntry(String list, String name) {
		return getEntry(list, name);
	}

	public boolean contains(String list, String name) {
		return getEntry(list, name) != null;
	}

	// Adds the field, or resets the one of that name.
	public Entry addColumn(String list, String name, ColumnType columnType, ColumnType valueType, int position, FlagType mode, int limit) {
		try {
			Entry entry = getEntry(list, name);
			if (entry == null) {
				entry = new Entry(name, columnType, valueType, position, mode, limit);
				list(list).add(entry);
				return entry;
			}
			entry.columnType = columnType;
			entry.valueType = valueType;
			entry.position = position;
			entry.mode = mode;
			entry.limit = limit;
			return entry;
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}

	public void removeColumn(String list, String name) {
		try {
			// A missing name gives null from getEntry, and entries added here are never null, so
			// nothing is removed.
			list(list).remove(getEntry(list, name));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public ArrayList<String> getNames(String list) {
		ArrayList<String> names = new ArrayList<String>();
		for (Entry entry : list(list))
			names.add(entry.name);
		return names;
	}
}
