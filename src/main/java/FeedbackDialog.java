/*
 * A panel for free-text feedback. OK with non-blank text appends an entry to feedback.txt in the
 * working directory. Either button then closes the enclosing window.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FeedbackDialog extends JPanel implements ActionListener {

	protected JTextArea textArea = new JTextArea(12, 40);
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public FeedbackDialog() {
		super(new BorderLayout());
		try {
			textArea.setLineWrap(true);
			add(new JScrollPane(textArea), BorderLayout.CENTER);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(okButton);
			buttons.add(cancelButton);
			add(buttons, BorderLayout.SOUTH);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected File getFile() {
		return new File(AppContext.getInstance().getWorkingDirectory(), "feedback.txt");
	}

	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == okButton && !textArea.getText().trim().isEmpty()) {
				// Append mode keeps earlier entries. Each entry is the run id, the trimmed text
				// and a blank line, so "  slow " is stored as the id line, "slow", then an empty
				// line.
				try (FileWriter writer = new FileWriter(getFile(), true)) {
					writer.write(AppContext.getInstance().getRunId() + System.lineSeparator() + textArea.getText().trim()
							+ System.lineSeparator() + System.lineSeparator());
				}
			}
			Window window = SwingUtilities.getWindowAncestor(this);
			if (window != null)
				window.dispose();
		} catch (Exception e) {
			// A failed write skips the dispose above, so the window stays open with the typed text
			// and an error message.
			ErrorLog.log(e);
			javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
}
