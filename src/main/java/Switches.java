/**
 * One static boolean flag, altPath, shared process-wide and false until set.
 */
public class Switches {

	public static boolean altPath;
}
