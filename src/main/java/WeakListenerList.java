/**
 * Holds a single public static boolean flag and nothing else.
 */
public class WeakListenerList {

	public static boolean flowFlag;
}
