/**
 * Holds one global switch, passThrough, as a static field.
 */
public class ModeFlags {

	public static boolean passThrough;
}
