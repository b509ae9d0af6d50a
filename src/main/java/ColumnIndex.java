/*
 * Maps integer ids to row numbers; putting an id again replaces its row, and rowOf returns -1 for
 * an unknown id.
 */
import java.util.HashMap;

public class ColumnIndex {
	protected HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>();

	public void put(int id, int row) {
		rows.put(id, row);
	}

	public boolean contains(int id) {
		return rows.containsKey(id);
	}

	public int rowOf(int id) {
		Integer row = rows.get(id);
		return row == null ? -1 : row;
	}
}
