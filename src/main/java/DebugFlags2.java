/**
 * Two public static integers shared program-wide, both starting at zero.
 */
public class DebugFlags2 {

	public static int state;
	public static int mode;
}
