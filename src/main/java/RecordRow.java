/*
 * One editable row of a record layout form, bound to an Entry. setEntry copies the entry's types,
 * mode, position, limit and weight into the widgets, and reset parses the widgets back into that
 * same entry. The name is shown but can never be edited, and setActive switches all the other
 * inputs on or off together.
 */
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class RecordRow {

	final RecordPanel owner;
	public Entry entry;
	public JButton button = new JButton();
	public JTextField nameField = new JTextField("");
	public JComboBox<ColumnType> kindField = new JComboBox<ColumnType>(ColumnType.values());
	public JComboBox<ColumnType> sizeField = new JComboBox<ColumnType>(ColumnType.values());
	public JComboBox<FlagType> flagField = new JComboBox<FlagType>(FlagType.values());
	public JTextField minField = new JTextField("");
	public JTextField maxField = new JTextField("");
	public JTextField defaultField = new JTextField("");

	public RecordRow(RecordPanel owner) {
		this.owner = owner;
		nameField.setEditable(false);
	}

	public void setEntry(Entry entry) {
		try {
			this.entry = entry;
			// A null entry is stored, but the widgets keep showing the previous entry's values.
			if (entry == null)
				return;
			nameField.setText(entry.name);
			kindField.setSelectedItem(entry.columnType);
			sizeField.setSelectedItem(entry.valueType);
			flagField.setSelectedItem(entry.mode);
			// The position is shown counting from 1 but stored counting from 0.
			minField.setText(Integer.toString(entry.position + 1));
			maxField.setText(Integer.toString(entry.limit));
			defaultField.setText(Double.toString(entry.weight));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setActive(boolean active) {
		try {
			button.setEnabled(active);
			for (java.awt.Component c : new java.awt.Component[] { kindField, sizeField, flagField, minField, maxField, defaultField })
				c.setEnabled(active);
			if (!active)
				nameField.setText("");
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Writes the edited fields back into the row's entry.
	public void reset() {
		try {
			if (entry == null)
				return;
			entry.columnType = (ColumnType) kindField.getSelectedItem();
			entry.valueType = (ColumnType) sizeField.getSelectedItem();
			entry.mode = (FlagType) flagField.getSelectedItem();
			// Undoes the shift made in setEntry, so a field reading 5 stores position 4.
			entry.position = ComponentUtil.parseIntField(minField, 1, 1, 237) - 1;
			entry.limit = ComponentUtil.parseIntField(maxField, 1, -10000000, 10000000);
			entry.weight = ComponentUtil.parseDoubleField(defaultField, 1.0, -1e20, 1e20);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
