import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import javax.swing.JFileChooser;

public class ClipboardUtil {

	// a file path the user chooses in the working directory, null when cancelled
	public static String choosePath() {
		return choosePathFor(null);
	}

	// the same, with the name offered in the chooser
	public static String choosePathFor(String name) {
		try {
			JFileChooser chooser = new JFileChooser(AppContext.getInstance().getWorkingDirectory());
			if (name != null && !name.isEmpty())
				chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
			if (chooser.showOpenDialog(MainFrame.getInstance()) != JFileChooser.APPROVE_OPTION)
				return null;
			return chooser.getSelectedFile().getPath();
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}

	// the clipboard's text, "" when it holds none
	public static String getText() {
		try {
			Object text = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			return text == null ? "" : text.toString();
		} catch (Exception e) {
			ErrorLog.log(e);
			return "";
		}
	}
}
