/*
 * The constructor opens a modal OK/Cancel dialog that asks for a column name, a divisor and a
 * reference value, and the getters then return the answers. confirmed is true only when OK was
 * pressed; after a cancel the name stays empty, the divisor 1 and the reference 0. Because
 * construction blocks until the dialog closes, callers should read confirmed right after new.
 */
import java.awt.GridLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimulationSettings {

	protected String columnName = "";
	protected double divisor = 1;
	protected double reference = 0;
	public boolean confirmed;

	public SimulationSettings() {
		try {
			JTextField nameField = new JTextField(columnName, 12);
			JTextField divisorField = new JTextField(Double.toString(divisor), 12);
			JTextField referenceField = new JTextField(Double.toString(reference), 12);
			JPanel panel = new JPanel(new GridLayout(3, 1, 0, 4));
			panel.add(nameField);
			panel.add(divisorField);
			panel.add(referenceField);
			confirmed = JOptionPane.showConfirmDialog(MainFrame.getInstance(), panel, "", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
			// On cancel the fields are not read, so the defaults stay.
			if (!confirmed)
				return;
			// The name is trimmed, so surrounding spaces never reach the caller.
			columnName = nameField.getText().trim();
			divisor = ComponentUtil.parseDoubleField(divisorField, divisor, -1e12, 1e12);
			reference = ComponentUtil.parseDoubleField(referenceField, reference, -1e12, 1e12);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public String getColumnName() {
		return columnName;
	}

	public double getDivisor() {
		return divisor;
	}

	public double getReference() {
		return reference;
	}
}
