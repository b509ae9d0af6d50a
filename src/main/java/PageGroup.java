/*
 * Groups pages by a numeric key into PageGroups. Each group keeps its lowest and highest page, a
 * count and one labelled item per page, and groups appear in the order their first page is met.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageGroup {

	protected int id, start, end, size;
	protected ArrayList<PageItem> items = new ArrayList<PageItem>();

	/** Groups pages keyed by (group, page) or by page alone (group 0), in key order of appearance. */
	public static ArrayList<PageGroup> of(Map<Object, ?> pages) {
		LinkedHashMap<Integer, PageGroup> groups = new LinkedHashMap<Integer, PageGroup>();
		for (Map.Entry<Object, ?> page : pages.entrySet()) {
			long key = ((Number) page.getKey()).longValue();
			// A Long key packs group and page together, so (3L << 32) | 7 gives group 3, page 7;
			// any other Number gives group 0.
			int id = page.getKey() instanceof Long ? (int) (key >> 32) : 0, at = (int) key;
			PageGroup group = groups.get(id);
			if (group == null) {
				group = new PageGroup();
				group.id = id;
				group.start = group.end = at;
				groups.put(id, group);
			}
			group.start = Math.min(group.start, at);
			group.end = Math.max(group.end, at);
			group.size++;
			PageItem item = new PageItem();
			item.label = String.valueOf(page.getValue());
			item.value = at;
			group.items.add(item);
		}
		return new ArrayList<PageGroup>(groups.values());
	}
}
