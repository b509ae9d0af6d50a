/*
 * An EntryEditor row that adds an enabled check box and a weight field; cell1 to cell4 are other
 * names for the inherited editor controls.
 */
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class FieldRow extends EntryEditor {

	public String label;
	public JTextField cell1;
	public JComboBox<String> cell2;
	public JComboBox<String> cell3;
	public JTextField cell4;
	public JCheckBox cell5 = new JCheckBox();
	public JTextField cell6 = new JTextField("");

	public FieldRow(EditorHost owner, String label) {
		super(owner);
		this.label = label;
		// The aliases copy whatever the inherited fields hold once super(owner) has run; replacing
		// an inherited control later does not update them.
		cell1 = valueField;
		cell2 = unitCombo;
		cell3 = modeCombo;
		cell4 = limitField;
	}

	public void load(Entry entry) {
		try {
			super.load(entry);
			// If super.load throws, the catch skips these lines, so the check box and weight field
			// keep their old contents.
			cell5.setSelected(entry.enabled);
			cell6.setText(Double.toString(entry.weight));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Writes the row back into its entry.
	public void refresh() {
		try {
			super.refresh();
			entry.enabled = cell5.isSelected();
			entry.weight = ComponentUtil.parseDoubleField(cell6, 1.0, -1e20, 1e20);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
