/**
 * Holds one static int, value, with no behaviour of its own.
 */
public class GuardCounter {

	public static int value;
}
