/**
 * Holds one static int, counter, with no behaviour of its own.
 */
public class GuardState {

	public static int counter;
}
