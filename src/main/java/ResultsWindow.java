/*
 * A dialog around a log panel, owned by the main frame and centred on it. Closing only hides it,
 * so display can show the same window again after refreshing the log and bringing it to the front.
 */
import java.awt.BorderLayout;

import javax.swing.JDialog;

public class ResultsWindow extends JDialog {

	protected LogPanel2 log = new LogPanel2();

	public ResultsWindow(boolean modal) {
		super(MainFrame.getInstance(), "", modal);
		try {
			getContentPane().add(log, BorderLayout.CENTER);
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			pack();
			setLocationRelativeTo(getOwner());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void display() {
		try {
			log.refresh();
			setVisible(true);
			toFront();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
