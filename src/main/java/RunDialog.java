/*
 * Opens a job table in an 800 by 300 dialog over the main frame; the constructor shows it at once,
 * so building one is enough to display it.
 */
import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RunDialog extends JDialog {
	protected JobTableModel model;

	public RunDialog() {
		super(MainFrame.getInstance());
		try {
			model = new JobTableModel();
			getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
			setSize(800, 300);
			setLocationRelativeTo(getOwner());
			setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
