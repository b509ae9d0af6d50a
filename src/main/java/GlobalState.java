/**
 * Holds one static int, level, which starts at zero and has no behaviour.
 */
public class GlobalState {

	public static int level = 0;
}
