/*
 * Maps keys made of one int or a pair of ints to values, keeping insertion order. A single int is
 * boxed as an Integer and a pair is packed into one Long, so key 5 and the pair (0, 5) never
 * collide.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IndexMap<T> {
	protected LinkedHashMap<Object, T> entries = new LinkedHashMap<Object, T>();

	protected static Object key(int a, int b) {
		// a fills the high 32 bits and b the low ones; masking b keeps a negative b from filling
		// the high half, so (1, -1) gives 0x1FFFFFFFF.
		return Long.valueOf(((long) a << 32) | (b & 0xffffffffL));
	}

	public void put(T value, int key) {
		entries.put(Integer.valueOf(key), value);
	}

	public void put(T value, int a, int b) {
		entries.put(key(a, b), value);
	}

	public T get(int key) {
		return entries.get(Integer.valueOf(key));
	}

	public T get(int a, int b) {
		return entries.get(key(a, b));
	}

	public boolean contains(int key) {
		return entries.containsKey(Integer.valueOf(key));
	}

	public boolean contains(int a, int b) {
		return entries.containsKey(key(a, b));
	}

	public int getCount() {
		return entries.size();
	}

	public ArrayList<PageGroup> getGroups() {
		return PageGroup.of(entries);
	}

	public ArrayList<T> values() {
		return new ArrayList<T>(entries.values());
	}

	public void clear() {
		entries.clear();
	}
}
