/**
 * Holds one static int, createdCount, with no behaviour of its own.
 */
public class GridData {

	public static int createdCount;
}
