/*
 * A scroll pane that shows README.md from the working directory as read-only UTF-8 text, scrolled
 * to the top. A read failure is logged and shown in an error box, and the text area is left empty.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpDialog extends JScrollPane {

	protected JTextArea text = new JTextArea(40, 90);

	public HelpDialog() {
		try {
			setViewportView(text);
			text.setEditable(false);
			text.setText(new String(Files.readAllBytes(Paths.get(AppContext.getInstance().getWorkingDirectory(), "README.md")),
					StandardCharsets.UTF_8));
			text.setCaretPosition(0);
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
