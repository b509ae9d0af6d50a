/*
 * A titled combo box over options that each carry a mode, a name and a value, showing only those
 * whose mode is the current one. fill rebuilds the visible list whenever an option is added or the
 * mode changes, and keeps the chosen option when it is still shown. shown stays index-aligned with
 * the combo's items, which is how a selected index maps back to its name and value.
 * events.fireChanged reports the selected value only for selections made while updating is false,
 * so changes made by fill and setSelection stay silent.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectorBox extends FormBuilder implements ItemListener {

	/**
	 * Each option is an array of mode, name and value, in that order; options keeps all modes,
	 * shown only the current one.
	 */
	protected ArrayList<Object[]> options = new ArrayList<Object[]>();
	protected ArrayList<Object[]> shown = new ArrayList<Object[]>();
	protected JComboBox<String> combo = new JComboBox<String>();
	protected Editor events = new Editor();
	protected BuildFlags mode = BuildFlags.Shot;
	protected Filter filter;
	protected boolean updating;

	public SelectorBox(int gap, String title) {
		super(Orientation.Vertical, gap, title);
		try {
			addComponent(combo, 0);
			combo.addItemListener(this);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public Editor getEvents() {
		return events;
	}

	public void addOption(BuildFlags mode, String name, String value) {
		try {
			options.add(new Object[] { mode, name, value });
			fill();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setMode(BuildFlags mode) {
		try {
			this.mode = mode;
			fill();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void applyFilter(Filter filter) {
		this.filter = filter;
	}

	// Chooses the option of that name and value, adding it to the current mode when it is missing.
	public void setSelection(String name, String value) {
		try {
			int index = indexOf(name, value);
			// A missing pair is added under the current mode, so after fill it is always among the
			// shown items and the second lookup finds it.
			if (index < 0) {
				options.add(new Object[] { mode, name, value });
				fill();
				index = indexOf(name, value);
			}
			// setSelectedIndex raises an item event, so it is muted; updating is cleared after the
			// catch so that a failure still unmutes.
			updating = true;
			combo.setSelectedIndex(index);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		updating = false;
	}

	public String getSelectedName() {
		int index = combo.getSelectedIndex();
		return index < 0 ? "" : (String) shown.get(index)[1];
	}

	public String getSelectedValue() {
		int index = combo.getSelectedIndex();
		return index < 0 ? "" : (String) shown.get(index)[2];
	}

	protected int indexOf(String name, String value) {
		for (int i = 0; i < shown.size(); i++)
			if (shown.get(i)[1].equals(name) && shown.get(i)[2].equals(value))
				return i;
		return -1;
	}

	// Lists the options of the current mode, keeping the chosen one when it is among them.
	protected void fill() {
		// Name and value are read from shown before it is cleared; with nothing selected both are
		// empty and the lookup below finds nothing.
		String name = getSelectedName();
		String value = getSelectedValue();
		updating = true;
		try {
			shown.clear();
			combo.removeAllItems();
			// Modes are compared by identity, which holds for enum constants.
			for (Object[] option : options)
				if (option[0] == mode) {
					shown.add(option);
					combo.addItem(option[1] + " " + option[2]);
				}
			// When the previous choice is gone, the combo keeps the first item, which it selected
			// on its own when that item was added.
			int index = indexOf(name, value);
			if (index >= 0)
				combo.setSelectedIndex(index);
		} finally {
			updating = false;
		}
	}

	public void itemStateChanged(ItemEvent event) {
		try {
			// Deselection events are ignored, so one change of choice fires once.
			if (!updating && event.getStateChange() == ItemEvent.SELECTED)
				events.fireChanged(this, getSelectedValue());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
