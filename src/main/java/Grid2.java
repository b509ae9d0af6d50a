/**
 * Holds one static int, mode, with no behaviour of its own.
 */
public class Grid2 {

	public static int mode;
}
