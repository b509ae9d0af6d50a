/*
 * Shows a text file from the data directory, named after the tab, in a scrollable text area, read
 * as UTF-8; a missing file leaves the area empty and read errors are logged.
 */
import java.io.File;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QueryTab extends JScrollPane {

	protected JTextArea text = new JTextArea();
	protected File file;

	public QueryTab(String name) {
		try {
			setViewportView(text);
			file = new File(MainFrame.dataDirectory(), name);
			if (file.isFile())
				text.setText(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
