/**
 * Holds a debug switch; open returns a new DatabaseConnector as a DbAccess.
 */
public class DebugFlags3 {

	public static boolean debug = false;

	public static DbAccess open(boolean isNew, String name) throws Exception {
		return new DatabaseConnector(isNew, name);
	}
}
