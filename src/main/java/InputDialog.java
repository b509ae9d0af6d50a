/*
 * Builds a modal form of labelled text fields with OK and Cancel buttons, shows it and reads the
 * typed numbers back. The constructor puts a message label above a grid with one label and field
 * per name, and a button row below it. show() resets the flags, packs the dialog and blocks in
 * setVisible(true) until actionPerformed hides it and records whether OK was the source. Callers
 * fill fields with setText before showing and read them with getDouble afterwards, indexed in the
 * order the names were given.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class InputDialog implements ActionListener {

	protected JDialog dialog;
	protected JLabel messageLabel = new JLabel("");
	protected ArrayList<JLabel> labels = new ArrayList<JLabel>();
	protected ArrayList<JTextField> fields = new ArrayList<JTextField>();
	protected JButton okButton;
	protected JButton cancelButton;
	/**
	 * Both flags are always set together, and are true only when OK closed the dialog; closing the
	 * window leaves them false, as show() cleared them.
	 */
	public boolean confirmed;
	public boolean accepted;

	public InputDialog(Frame owner, String title, String... names) {
		try {
			dialog = new JDialog(owner, title, true);
			GridFormPanel grid = new GridFormPanel(3);
			for (int i = 0; i < names.length; i++) {
				labels.add(new JLabel(names[i]));
				fields.add(new JTextField(12));
				// The label and field for name i share index i, which setText, setLabel and
				// getDouble rely on.
				grid.addRow(i, labels.get(i), fields.get(i));
			}
			FormBuilder buttons = new FormBuilder(Orientation.Horizontal, 3, null);
			buttons.addGap(10);
			okButton = buttons.addButton(UIManager.getString("OptionPane.okButtonText"), this, 0);
			cancelButton = buttons.addButton(UIManager.getString("OptionPane.cancelButtonText"), this, 0);
			buttons.addGap(10);
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(messageLabel, BorderLayout.NORTH);
			dialog.getContentPane().add(grid, BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			// Pressing Enter in any field fires OK.
			dialog.getRootPane().setDefaultButton(okButton);
			dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Shows the dialog and waits until it is closed; confirmed tells whether OK closed it.
	public void show() {
		try {
			confirmed = accepted = false;
			// An empty message hides the label, so it takes no space in the packed layout.
			messageLabel.setVisible(!messageLabel.getText().isEmpty());
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			// The dialog is modal, so this call returns only after actionPerformed or the close
			// button hides it.
			dialog.setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void open(String message) {
		// A null message becomes empty, which show() then hides.
		messageLabel.setText(message == null ? "" : message);
		show();
	}

	public void showWithMessage(String message) {
		open(message);
	}

	public void setText(int index, String text) {
		try {
			// An index outside the fields is logged, not thrown.
			fields.get(index).setText(text);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setLabel(int index, String text) {
		try {
			labels.get(index).setText(text);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public double getDouble(int index, double defaultValue, double low, double high) {
		try {
			return ComponentUtil.parseDoubleField(fields.get(index), defaultValue, low, high);
		} catch (Exception e) {
			ErrorLog.log(e);
			// The default is also returned for an index outside the fields.
			return defaultValue;
		}
	}

	public double getValue(int index, double defaultValue, double low, double high) {
		return getDouble(index, defaultValue, low, high);
	}

	public void actionPerformed(ActionEvent event) {
		try {
			confirmed = accepted = event.getSource() == okButton;
			dialog.setVisible(false);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
