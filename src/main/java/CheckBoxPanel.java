/*
 * Builds a vertical form with three check boxes and a status label, and sets their enabled state
 * and the label text from the application settings; callers read the three selections through the
 * boolean getters.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class CheckBoxPanel extends FormBuilder {

	protected JLabel statusLabel;
	protected JCheckBox firstBox;
	protected JCheckBox secondBox;
	protected JCheckBox thirdBox;

	private static final String[] labels = {
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern()
	};

	public CheckBoxPanel() {		
		super(Orientation.Vertical, 0, labels[1]);

		try {

			statusLabel = new JLabel(labels[4]);

			firstBox = new JCheckBox(labels[2]);

			secondBox  = new JCheckBox(labels[3]);

			thirdBox   = new JCheckBox(labels[0]); 

			addField(firstBox, 0);

			addField(secondBox, 0);

			addField(thirdBox, 0);

			// Runs last so that all four components already exist; if it ran earlier it would hit
			// null fields and only log the failure.
			updateEnabledState();
		} 
		catch (Exception ex) {
			ErrorLog.report(ex);
		}
	}

	public boolean isThirdBoxSelected() {
		return thirdBox.isSelected();
	}
	public boolean isSecondBoxSelected() {
		return secondBox.isSelected();
	}
	public boolean isFirstBoxSelected() {
		return firstBox.isSelected();
	}

	public void updateEnabledState() {
		int mode = FormState.mode;

		try {
			boolean enabled = 
				AppContext.getInstance().getSettings().isEnabled();

			firstBox.setEnabled(enabled);

			secondBox.setEnabled(enabled);

			// When the shared mode is non-zero, the third box keeps its current enabled state and
			// the label shows labels[6] whatever the setting says.
			if (mode != 0) {
				statusLabel.setText(labels[6]);
				return;
			}

			thirdBox.setEnabled(enabled);

			if (enabled) {

				statusLabel.setText(labels[5]);

			} else {
				statusLabel.setText(labels[6]);
			}
		} 
		catch (Exception ex) {
			ErrorLog.report(ex);
		}
	}
}
