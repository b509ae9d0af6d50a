/*
 * Maps a sequence of ints to a value: each key sequence is boxed into a list, and the list's
 * element-wise equals and hashCode make equal sequences find the same entry.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class KeyMap<T> {
	protected HashMap<List<Integer>, T> entries = new HashMap<List<Integer>, T>();

	protected static List<Integer> key(int... keys) {
		Integer[] boxed = new Integer[keys.length];
		for (int i = 0; i < keys.length; i++)
			boxed[i] = keys[i];
		return Arrays.asList(boxed);
	}

	public void put(T value, int... keys) {
		entries.put(key(keys), value);
	}

	public T get(int... keys) {
		return entries.get(key(keys));
	}

	public boolean containsKey(int... keys) {
		return entries.containsKey(key(keys));
	}
}
