/**
 * Two public static booleans shared across the program, both initially false.
 */
public class DebugFlags {

	public static boolean flag;
	public static boolean enabled;
}
