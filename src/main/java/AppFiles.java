/*
 * Resolves a name against the working directory first, then the program's location; empty names
 * and failures give null.
 */
import java.io.File;

public class AppFiles {

	// The named file in the working directory or beside the program, null when it is in neither.
	public static File findFile(String name) {
		try {
			if (name == null || name.isEmpty())
				return null;
			File file = new File(name);
			if (file.isFile())
				return file;
			File home = new File(AppFiles.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// For a jar the location is a file, so its folder is searched.
			file = new File(home.isFile() ? home.getParentFile() : home, name);
			if (file.isFile())
				return file;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return null;
	}
}
