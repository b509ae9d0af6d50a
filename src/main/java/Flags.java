/**
 * A single public static toggle, false until something sets it.
 */
public class Flags {

	public static boolean toggle;
}
