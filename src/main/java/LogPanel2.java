/*
 * Shows the application's history text in a read-only scrolling text area, taken at construction
 * and again on each refresh() call.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogPanel2 extends JPanel {

	protected JTextArea text = new JTextArea(20, 60);

	public LogPanel2() {
		super(new BorderLayout());
		try {
			text.setEditable(false);
			add(new JScrollPane(text), BorderLayout.CENTER);
			refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void refresh() {
		try {
			text.setText(AppContext.getInstance().getHistory().getText());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
