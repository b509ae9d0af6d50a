/*
 * Holds one segment's kind, mapping and three numeric properties, plus a growing list of
 * four-integer entries, each stored by append as a new array.
 */
import java.util.ArrayList;

public class Segment {

	protected GridLoader owner;
	protected int kind, mapping;
	protected double resistance, op, area;
	protected ArrayList<int[]> entries = new ArrayList<int[]>();

	public Segment(GridLoader owner) {
		this.owner = owner;
	}

	public void append(int a, int b, int c, int d) {
		entries.add(new int[] { a, b, c, d });
	}
}
