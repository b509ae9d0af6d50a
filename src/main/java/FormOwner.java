/*
 * Binds Swing controls (text fields, check boxes, radio groups and selector boxes) to keys of a
 * Hasher store, and keeps each control's key and default beside it. load copies values from a
 * store into the controls and remembers that store. update writes the controls back into the
 * remembered store and does nothing before the first load. clear puts the kept defaults back into
 * the controls without touching any store. A radio button joins the most recent group bound under
 * the same key, so a group must be bound before its buttons.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FormOwner {

	protected ArrayList<InputRow> rows = new ArrayList<InputRow>();
	/**
	 * Each box maps to {key, Boolean default}; load, update and clear cast these two slots back,
	 * so their order must stay as it is.
	 */
	protected LinkedHashMap<JCheckBox, Object[]> checks = new LinkedHashMap<JCheckBox, Object[]>();
	protected ArrayList<RadioGroup> groups = new ArrayList<RadioGroup>();
	/**
	 * Each box maps to {key, default name, default value}; the key names a child store whose
	 * entries "0" and "1" hold the name and the value.
	 */
	protected LinkedHashMap<SelectorBox, String[]> selectors = new LinkedHashMap<SelectorBox, String[]>();
	/**
	 * Set by load; update writes into this store and returns early while it is still null.
	 */
	protected Hasher source;

	public void addRow(String key, JTextField field, String defaultText) {
		rows.add(new InputRow(this, key, field, defaultText));
	}

	public void addRow(String key, JCheckBox box, boolean defaultValue) {
		checks.put(box, new Object[] { key, defaultValue });
	}

	// A radio group; its buttons are bound after it under the same key.
	public void bind(String key, int defaultIndex) {
		groups.add(new RadioGroup(this, key, defaultIndex));
	}

	public void bind(String key, JRadioButton button) {
		try {
			// Searches from the newest group backwards, so when two groups share a key the button
			// joins the later one; a key with no group leaves the button unbound.
			for (int i = groups.size() - 1; i >= 0; i--)
				if (groups.get(i).groupName.equals(key)) {
					groups.get(i).addButton(button);
					return;
				}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void bind(String key, SelectorBox box, String defaultName, String defaultValue) {
		selectors.put(box, new String[] { key, defaultName, defaultValue });
	}

	public void load(Hasher store) {
		// Any exception is logged and stops the remaining controls, so a failure part way leaves
		// earlier controls loaded and later ones unchanged.
		try {
			source = store;
			for (InputRow row : rows)
				row.input.setText(store.getValue(row.text, row.placeholder));
			for (JCheckBox box : checks.keySet())
				box.setSelected(store.getBoolean((String) checks.get(box)[0], (Boolean) checks.get(box)[1]));
			for (RadioGroup group : groups)
				select(group, store.getInt(group.groupName, group.groupId));
			for (SelectorBox box : selectors.keySet()) {
				String[] bind = selectors.get(box);
				Hasher child = store.getChild(bind[0]);
				box.setSelection(child.getValue("0", bind[1]), child.getValue("1", bind[2]));
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Writes the controls into the store last loaded.
	public void update() {
		try {
			if (source == null)
				return;
			for (InputRow row : rows)
				source.set(row.text, row.input.getText());
			for (JCheckBox box : checks.keySet())
				source.set((String) checks.get(box)[0], box.isSelected());
			// Each selected button writes its index; when no button of a group is selected, the
			// key keeps its previous value.
			for (RadioGroup group : groups)
				for (int i = 0; i < group.buttons.size(); i++)
					if (group.buttons.get(i).isSelected())
						source.set(group.groupName, i);
			for (SelectorBox box : selectors.keySet()) {
				Hasher child = source.getChild(selectors.get(box)[0]);
				child.set("0", box.getSelectedName());
				child.set("1", box.getSelectedValue());
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void clear() {
		try {
			for (InputRow row : rows)
				row.input.setText(row.placeholder);
			for (JCheckBox box : checks.keySet())
				box.setSelected((Boolean) checks.get(box)[1]);
			for (RadioGroup group : groups)
				select(group, group.groupId);
			for (SelectorBox box : selectors.keySet())
				box.setSelection(selectors.get(box)[1], selectors.get(box)[2]);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Indexes outside the buttons are ignored: -1, or a stored 5 for a group of three buttons,
	 * leaves the selection as it was.
	 */
	protected void select(RadioGroup group, int index) {
		if (index >= 0 && index < group.buttons.size())
			group.buttons.get(index).setSelected(true);
	}
}
