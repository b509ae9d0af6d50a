/*
 * A modal dialog that gathers optional flow and solve settings. The constructor lays out only the
 * field groups that were requested. showDialog blocks until OK, Cancel or the window's close
 * button hides the dialog, and the getters then read the widgets. Build the dialog, call
 * showDialog, check confirmed, then read the values: the getters return whatever the fields hold
 * even after Cancel, so confirmed must be checked first.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class OptionsDialog2 implements ActionListener {

	protected JDialog dialog;
	protected JCheckBox resetBox = new JCheckBox();
	protected JCheckBox filterBox = new JCheckBox();
	protected JCheckBox keepBox = new JCheckBox();
	protected JTextField randomnessField = new JTextField("0", 8);
	protected JTextField budgetField = new JTextField("1000", 8);
	protected JTextField stepField = new JTextField("15", 8);
	protected JButton okButton;
	protected JButton cancelButton;
	public boolean confirmed;

	// The first flag shows the flow options, the second the solve options; the third is not used.
	public OptionsDialog2(boolean flowOptions, boolean solveOptions, boolean third) {
		try {
			dialog = new JDialog(MainFrame.getInstance(), "", true);
			GridFormPanel grid = new GridFormPanel(3);
			// Rows are numbered as they are added, so the solve row sits directly under the rows
			// before it: row 2 with flow options, row 0 without them.
			int row = 0;
			if (flowOptions) {
				grid.addRow(row++, resetBox, filterBox, keepBox);
				grid.addComponent(randomnessField, row++, 0);
			}
			if (solveOptions)
				grid.addRow(row++, budgetField, stepField);
			FormBuilder buttons = new FormBuilder(Orientation.Horizontal, 3, null);
			okButton = buttons.addButton(UIManager.getString("OptionPane.okButtonText"), this, 0);
			cancelButton = buttons.addButton(UIManager.getString("OptionPane.cancelButtonText"), this, 0);
			dialog.getContentPane().add(grid, BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			dialog.getRootPane().setDefaultButton(okButton);
			// Closing the window only hides it and fires no action, so confirmed keeps the false
			// that showDialog set.
			dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Shows the dialog and waits until it is closed; confirmed tells whether OK closed it.
	public void showDialog() {
		try {
			confirmed = false;
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public boolean isResetEnabled() {
		return resetBox.isSelected();
	}

	public boolean isFilterDisabled() {
		return filterBox.isSelected();
	}

	public boolean isKeepAllMaps() {
		return keepBox.isSelected();
	}

	public double getRandomness() {
		return ComponentUtil.parseDoubleField(randomnessField, 0, 0, 1);
	}

	public double getTimeBudget() {
		return ComponentUtil.parseDoubleField(budgetField, 1000, 1, 1000000);
	}

	public double getStepSize() {
		return ComponentUtil.parseDoubleField(stepField, 15, 0.1, 1000);
	}

	public void actionPerformed(ActionEvent event) {
		try {
			// Any button other than OK counts as cancel; hiding the modal dialog returns control
			// to the code that called showDialog.
			confirmed = event.getSource() == okButton;
			dialog.setVisible(false);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
