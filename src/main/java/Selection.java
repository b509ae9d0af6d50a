/*
 * Node indices live in a TreeSet, so duplicates collapse and iteration is ascending.
 */
import java.util.TreeSet;

/** The nodes the user has picked, by index; empty means all. */
public class Selection {

	protected TreeSet<Integer> nodes = new TreeSet<Integer>();

	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	public boolean contains(int node) {
		return nodes.contains(node);
	}
}
