/*
 * Shows the project's file path above a button that reloads the project from that file, throwing
 * away changes to its table. The button is enabled only when the project has a file and its table
 * is modified. A press reloads, announces the new table on the EventBus, disables the button and
 * refreshes the app context. A failure in either step is logged, and the panel or the project
 * keeps whatever state it had reached.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class UndoPanel extends JPanel implements ActionListener {

	protected JLabel fileLabel = new JLabel(" ");
	/**
	 * The button's text is the look-and-feel's OK label.
	 */
	protected JButton undoButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

	public UndoPanel() {
		super(new BorderLayout());
		try {
			Project project = AppContext.getInstance().getProject();
			if (project.getFile() != null)
				fileLabel.setText(project.getFile().getPath());
			undoButton.setEnabled(project.getFile() != null && project.getTable().isModified());
			undoButton.addActionListener(this);
			add(fileLabel, BorderLayout.CENTER);
			add(undoButton, BorderLayout.SOUTH);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void actionPerformed(ActionEvent event) {
		try {
			Project project = AppContext.getInstance().getProject();
			project.load(project.getFile());
			// The event carries null as its before value and the freshly loaded table as its after
			// value.
			EventBus.post(Event2.TraceTableReloaded, null, project.getTable());
			undoButton.setEnabled(false);
			AppContext.getInstance().refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
