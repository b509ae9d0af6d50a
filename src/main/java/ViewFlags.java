/**
 * Holds one global on/off switch as a public static field.
 */
public class ViewFlags {

	public static boolean enabled;
}
