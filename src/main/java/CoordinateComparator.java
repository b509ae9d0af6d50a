/*
 * Orders Coordinate objects by their x and y values for sorting. The mode chosen at construction
 * picks the primary axis and the direction. Arguments that are null or not Coordinate fall through
 * to the null handling at the end.
 */
import java.util.Comparator;

class CoordinateComparator implements Comparator {
	private int mode;

	public CoordinateComparator(int sortMode) {
		mode = sortMode;
	}

	public boolean equals(Object other) {
		return false;
	}

	// Modes 0 and 1 order by x, then y (ascending / descending); modes 2 and 3 order by y, then x.
	// Null values are placed after non-null ones.
	public int compare(Object first, Object second) {
		// When Coordinate.flag is set, the result depends only on whether first is null, and both
		// coordinates are ignored.
		if (Coordinate.flag) {
			return first == null ? -1 : 0;
		}

		if (first != null && second != null && first instanceof Coordinate && second instanceof Coordinate) {
			Coordinate v1 = (Coordinate) first;
			Coordinate v2 = (Coordinate) second;

			if (mode == 0) {
				if (v1.x > v2.x) {
					return 1;
				}
				if (v1.x < v2.x) {
					return -1;
				}
				if (v1.y > v2.y) {
					return 1;
				}
				if (v1.y < v2.y) {
					return -1;
				}
				return 0;
			}

			if (mode == 1) {
				if (v1.x > v2.x) {
					return -1;
				}
				if (v1.x < v2.x) {
					return 1;
				}
				if (v1.y > v2.y) {
					return -1;
				}
				if (v1.y < v2.y) {
					return 1;
				}
				return 0;
			}

			if (mode == 2) {
				if (v1.y > v2.y) {
					return 1;
				}
				if (v1.y < v2.y) {
					return -1;
				}
				if (v1.x > v2.x) {
					return 1;
				}
				if (v1.x < v2.x) {
					return -1;
				}
				return 0;
			}

			if (mode == 3) {
				if (v1.y > v2.y) {
					return -1;
				}
				if (v1.y < v2.y) {
					return 1;
				}
				if (v1.x > v2.x) {
					return -1;
				}
				if (v1.x < v2.x) {
					return 1;
				}
			}
			// An unknown mode, or mode 3 with equal x and equal y, returns 0.
			return 0;
		}

		if (first == null && second == null) {
			return 0;
		}
		if (first == null) {
			return 1;
		}
		if (second == null) {
			return -1;
		}
		// Two non-null objects that are not both Coordinate compare as equal.
		return 0;
	}
}
