/*
 * Checks that CoordinateComparator sorts one fixed list in four modes, and that the null entry
 * ends up last in every mode.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CoordinateComparatorTest {
	/**
	 * Sorts the points (2,1), null, (1,2) and (1,1) with the given mode. Each point is written as
	 * its int x followed by its int y, so (1,2) becomes 12, and null becomes "-".
	 */
	static String sorted(int mode) {
		ArrayList<Coordinate> list = new ArrayList<Coordinate>(Arrays.asList(new Coordinate(2, 1), null, new Coordinate(1, 2), new Coordinate(1, 1)));
		list.sort(new CoordinateComparator(mode));
		StringBuilder b = new StringBuilder();
		for (Coordinate c : list)
			b.append(c == null ? "-" : (int) c.x + "" + (int) c.y).append(' ');
		return b.toString().trim();
	}

	@Test
	void sortsInFourOrdersWithNullsLast() {
		assertEquals("11 12 21 -", sorted(0));
		assertEquals("21 12 11 -", sorted(1));
		assertEquals("11 21 12 -", sorted(2));
		assertEquals("12 21 11 -", sorted(3));
	}
}
