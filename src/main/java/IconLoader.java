/*
 * Loads Swing icons by name, first as a resource of this class and then as a file path. It returns
 * null for a null or empty name, when neither is found, or after logging a failure.
 */
import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {

	// The icon from the class path, else from a file; null when there is none.
	public static Icon load(String name) {
		try {
			if (name == null || name.isEmpty())
				return null;
			URL url = IconLoader.class.getResource(name);
			if (url != null)
				return new ImageIcon(url);
			if (new File(name).isFile())
				return new ImageIcon(name);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return null;
	}
}
