/**
 * A single public static boolean, false until something sets it.
 */
public class Debug2 {

	public static boolean flowFlag;
}
