/**
 * Holds one global integer mode setting in a static field.
 */
public class ControlFlags {

	public static int mode;
}
