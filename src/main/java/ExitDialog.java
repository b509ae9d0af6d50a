/*
 * A panel that asks before exiting. It lists each modified table with its name and row count:
 * first the project's trace table, then the primary and secondary tables. It offers OK and Cancel;
 * OK asks AppContext to exit, and both buttons then close whatever holds the panel.
 */
import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

public class ExitDialog extends JPanel implements ActionListener {

	protected DefaultTableModel changed = new DefaultTableModel(0, 2);
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public ExitDialog() {
		super(new BorderLayout());
		try {
			AppContext context = AppContext.getInstance();
			DataTable3 traces = context.getProject().getTable();
			if (traces.isModified())
				changed.addRow(new Object[] { traces.getName(), traces.getRowCount() });
			ArrayList<DataTable2> tables = new ArrayList<DataTable2>();
			tables.add(context.getPrimaryTable());
			tables.add(context.getSecondaryTable());
			for (DataTable2 table : tables)
				if (table.isModified())
					changed.addRow(new Object[] { table.getName(), table.getRowCount() });
			JPanel buttons = new JPanel();
			buttons.add(okButton);
			buttons.add(cancelButton);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			add(new JScrollPane(new JTable(changed)), BorderLayout.CENTER);
			add(buttons, BorderLayout.SOUTH);
		} catch (Exception e) {
			// This is reached if a table lookup fails; any rows, the table view and the buttons
			// not yet added are missing from the panel.
			ErrorLog.log(e);
		}
	}

	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == okButton)
				AppContext.getInstance().exit();
			JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
			Window window = SwingUtilities.getWindowAncestor(this);
			// The internal frame is checked first because, inside one, the window ancestor is the
			// main window, and disposing it would close that window too.
			if (frame != null)
				frame.dispose();
			else if (window != null)
				window.dispose();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
