/*
 * A tabbed pane whose addPage logs a failure instead of throwing it.
 */
import java.awt.Component;

import javax.swing.JTabbedPane;

public class Pane extends JTabbedPane {

	public void addPage(String title, Component page) {
		try {
			addTab(title, page);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
