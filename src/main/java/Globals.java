/**
 * Holds two static settings: an instance-tracking flag that is off by default, and a shared
 * Properties table.
 */
public class Globals {

	public static boolean trackInstances = false;

	public static java.util.Properties properties = new java.util.Properties();
}
