/**
 * Global switches and a state number, kept in static fields for all code to read and set.
 */
public class RuntimeFlags {

	public static boolean verbose;
	public static boolean altMode;
	public static boolean forceNotify;
	public static boolean flag;
	public static int state;
}
