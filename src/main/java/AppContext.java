public class AppContext {

	private static AppContext instance;

	public static synchronized AppContext getInstance() {
		if (instance == null)
			instance = new AppContext();
		return instance;
	}

	public static AppContext instance() {
		return getInstance();
	}

	public static AppContext current() {
		return getInstance();
	}

	public static AppContext getCurrent() {
		return getInstance();
	}

	public static AppContext get() {
		return getInstance();
	}

	public static AppContext getMain() {
		return getInstance();
	}

	public static int instanceCount = 0;
}
