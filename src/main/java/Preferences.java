/**
 * Static shortcuts that store and read string settings through AppContext's settings object.
 */
public class Preferences {

	public static void put(String key, String value) {
		AppContext.getInstance().getSettings().put(key, value);
	}

	public static String get(String key, String defaultValue) {
		return AppContext.getInstance().getSettings().getValue(key, defaultValue);
	}
}
