/*
 * Groups names by kind, in the order each kind was first added, and keeps duplicates. Lookups
 * return new lists, so callers can change them without touching the registry; an unknown kind
 * gives an empty list, and getNames joins all kinds in that order.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SourceRegistry {

	protected LinkedHashMap<String, ArrayList<String>> names = new LinkedHashMap<String, ArrayList<String>>();

	public void add(String kind, String name) {
		names.computeIfAbsent(kind, k -> new ArrayList<String>()).add(name);
	}

	public ArrayList<String> getNamesFor(String kind) {
		ArrayList<String> list = names.get(kind);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	public ArrayList<String> getNames() {
		ArrayList<String> all = new ArrayList<String>();
		for (ArrayList<String> list : names.values())
			all.addAll(list);
		return all;
	}
}
