/*
 * A dialog owned by the main frame that shows README.md from the working directory as read-only
 * UTF-8 text and opens itself from the constructor, modal only when asked; the no-argument form is
 * non-modal. When the read fails, the error is shown and the dialog never becomes visible.
 */
import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpWindow extends JDialog {

	protected JTextArea text = new JTextArea(40, 90);

	public HelpWindow() {
		this(false);
	}

	public HelpWindow(boolean modal) {
		super(MainFrame.getInstance(), "", modal);
		try {
			text.setText(new String(Files.readAllBytes(Paths.get(AppContext.getInstance().getWorkingDirectory(), "README.md")),
					StandardCharsets.UTF_8));
			text.setEditable(false);
			text.setCaretPosition(0);
			getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			pack();
			setLocationRelativeTo(getOwner());
			// When the dialog is modal, setVisible blocks here until it closes, so the constructor
			// returns only after that.
			setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(getOwner(), e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
