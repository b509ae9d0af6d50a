/*
 * A combo box of names in a vertical form that reports a user's choice, with the chosen name,
 * through changeSupport. Programmatic changes raise updating so they fire nothing. setItems
 * refills the list and keeps the earlier choice when it survives.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class AppFlags extends FormBuilder implements ItemListener {

	public static int value = 0;
	public static int mode;
	public static int state;

	protected JComboBox<String> combo = new JComboBox<String>();
	protected Editor changeSupport = new Editor();
	protected boolean updating;

	public AppFlags() {
		this(0, null);
	}

	public AppFlags(String title) {
		this(0, title);
	}

	public AppFlags(int gap, String title) {
		super(Orientation.Vertical, gap, title);
		try {
			addComponent(combo, 0);
			combo.addItemListener(this);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public Editor getChangeSupport() {
		return changeSupport;
	}

	// Replaces the names, keeping the chosen one when it is still there.
	public void setItems(ArrayList<?> items) {
		String selected = getSelection();
		updating = true;
		try {
			combo.removeAllItems();
			if (items != null)
				for (Object item : items)
					combo.addItem(String.valueOf(item));
			setSelection(selected);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		updating = false;
	}

	public void setSelection(String name) {
		// Saves and restores the flag, so a call from setItems leaves it raised. A null name, or
		// one with no case-insensitive match, selects nothing new.
		boolean was = updating;
		updating = true;
		try {
			for (int i = 0; i < combo.getItemCount(); i++)
				if (combo.getItemAt(i).equalsIgnoreCase(name))
					combo.setSelectedIndex(i);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		updating = was;
	}

	public String getSelection() {
		return (String) combo.getSelectedItem();
	}

	public void itemStateChanged(ItemEvent event) {
		try {
			// Only SELECTED events count, since a change also fires DESELECTED for the old item.
			if (!updating && event.getStateChange() == ItemEvent.SELECTED)
				changeSupport.fireChanged(this, getSelection());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
