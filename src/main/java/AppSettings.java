/*
 * Singleton whose data path is MainFrame's data directory plus the separator, ready for a file
 * name.
 */
import java.io.File;

public class AppSettings {

	protected static AppSettings instance = new AppSettings();

	public static AppSettings getInstance() {
		return instance;
	}

	// The data directory, ending in a separator so that a file name can follow.
	public String getDataPath() {
		return MainFrame.dataDirectory() + File.separator;
	}
}
