/*
 * Edits a set of options: an enable checkbox, a mode selector, a source selector whose entries
 * depend on the mode, and two numeric fields. The constructor fills every control from the prefs
 * store. After that, any action on a field or the checkbox, or any selector change, writes all
 * values back and then fires a change through holder. A change of mode first reloads the source
 * list. Errors are logged and swallowed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OptionsPanel2 extends FormBuilder implements ActionListener,ChangeListener2
{
	/**
	 * Other code listens for changes through getHolder; it fires after each applyChanges.
	 */
	protected Editor holder = new Editor();
	public Editor getHolder() { return holder; }
	protected JTextField amountField = new JTextField("");
	protected JTextField thresholdField = new JTextField("");
	protected AppFlags modeSelector = new AppFlags(strings[15]);
	protected AppFlags sourceSelector = new AppFlags(strings[9]);
	protected JButton runButton = new JButton(strings[16]);
	protected JCheckBox enabledBox;
	/**
	 * Values are stored here under keys strings[1] to strings[5].
	 */
	protected Hasher prefs;
	public OptionsPanel2(int cols, String text, Hasher prefs)
	{
		super(Orientation.Vertical,cols,text);
		try
		{
			AppContext context = AppContext.getInstance();
			this.prefs = prefs;
			enabledBox = new JCheckBox(strings[6]);
			addComponent(enabledBox,0);
			// Each addRow call takes the current row and then advances the counter, so the
			// controls stack in the order they are added.
			GridFormPanel builder = createGrid(cols,0);
			int row=0;
			builder.addRow(row++, new JLabel(strings[14]), modeSelector);
			builder.addRow(row++, new JLabel(strings[10]), sourceSelector);
			builder.addRow(row++, new JLabel(strings[8]), amountField);
			builder.addRow(row++, new JLabel(strings[13]), thresholdField);
			builder.addRow(row++, new JLabel(" "), runButton);
			LayoutUtil.configure(this, -2, null, true);
			modeSelector.getChangeSupport().addListener(this);
			sourceSelector.getChangeSupport().addListener(this);
			amountField.addActionListener(this);
			thresholdField.addActionListener(this);
			enabledBox.addActionListener(this);
			// Three modes are offered, and the default selection strings[7] is the first of them.
			ArrayList modes = new ArrayList();
			modes.add(strings[7]);
			modes.add(strings[15]);
			modes.add(strings[0]);
			modeSelector.setItems(modes);
			modeSelector.setSelection(prefs.getValue(strings[4], strings[7]));
			String mode = modeSelector.getSelection();
			ArrayList names;
			// For the mode matching strings[0] (ignoring case) the names come from the local
			// index, unless RuntimeFlags.altMode is set; every other mode reads names from the
			// source registry.
			if (mode.equalsIgnoreCase(strings[0]))
			{
				names = context.getLocalData().getIndex().getNames();
				if(RuntimeFlags.altMode)
				{
					names = context.getSourceRegistry().getNamesFor(mode);
				}
			}
			else
			{
				names = context.getSourceRegistry().getNamesFor(mode);
			}
			sourceSelector.setItems(names);
			// The saved source is restored only after its list has been loaded.
			sourceSelector.setSelection(prefs.getValue(strings[2], strings[11]));
			amountField.setText(prefs.getValue(strings[3], ""));
			// The amount falls back to empty text and the threshold to strings[12].
			thresholdField.setText(prefs.getValue(strings[5], strings[12]));
			enabledBox.setSelected(prefs.getBoolean(strings[1], false));
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	public void setCheckedState(boolean enabled)
	{
try{		
		enabledBox.setSelected(enabled);
		// Stores the state at once but fires no holder change, unlike applyChanges.
		prefs.set(strings[1], enabledBox.isSelected());
}catch(Exception ex){ErrorLog.log(ex);}
	}
	public void savePreferences()
	{
		try
		{
		prefs.set(strings[4], modeSelector.getSelection());
		prefs.set(strings[2], sourceSelector.getSelection());
		// Both numeric fields are stored as parsed doubles, with default 0.0 and bounds of ±1E20.
		// The constructor reads them back as text through getValue.
		prefs.set(strings[3], ComponentUtil.parseDoubleField(amountField, 0.0,-1E20,1E20));
		prefs.set(strings[5], ComponentUtil.parseDoubleField(thresholdField, 0.0,-1E20,1E20));
		prefs.set(strings[1], enabledBox.isSelected());
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	protected void applyChanges()
	{
		try
		{
		// Saving comes first, so the store already holds the new values when the holder's
		// listeners are notified.
		savePreferences();
		holder.fireChanged(this, null);
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Enter in either text field or a toggle of the checkbox saves everything and
			// notifies.
			applyChanges();
		}catch(Exception ex){ErrorLog.log(ex);}
	}

	public void onChanged(Object source, Object value) 
	{
// Read once, before the try, for the whole call.
boolean altMode=RuntimeFlags.altMode;		
try{		
		AppContext context = AppContext.getInstance();
		// In alt mode, selector changes neither reload the list nor save anything.
		if(altMode)return;
		// Only a mode change reloads the sources; a source change goes straight to applyChanges.
		if(source == modeSelector)
		{
			// Reload the source list for the newly selected mode
			String mode = modeSelector.getSelection();
			ArrayList names;
			if (mode.equalsIgnoreCase(strings[0]))
			{
				names = context.getLocalData().getIndex().getNames();
				if(altMode)
				{
					names = context.getSourceRegistry().getNamesFor(mode);
				}
			}
			else
			{
				names = context.getSourceRegistry().getNamesFor(mode);
			}
			sourceSelector.setItems(names);		
		}
		applyChanges();
}catch(Exception ex){ErrorLog.log(ex);}
	}
private static final String[] strings;
// Decodes the XOR-masked string table
static {
	// Seventeen slots, filled from index 0 to index 16.
	String[] strs = new String[17];
	String str = "";
	int i = 0;
	// The first pass takes the default branch and fills index 0. Cases 0 to 14 each fill index i
	// and then step i and j forward. Case 15 fills index 16 and assigns strings.
	int j = -1;
	while (true) {
		char[] charArray;
		char c;
		int k;
		charArray = str.toCharArray();
		int sz;
		if ((sz = charArray.length) > (k = 0)) {
			while (k < sz) {
				c = charArray[k];
				switch (k % 5) {
				case 0:
					charArray[k] = (char) (c ^ 0x64);
					break;
				case 1:
					charArray[k] = (char) (c ^ 0x51);
					break;
				case 2:
					charArray[k] = (char) (c ^ 0x15);
					break;
				case 3:
					charArray[k] = (char) (c ^ 0x4E);
					break;
				default:
					charArray[k] = (char) (c ^ 0x6A);
					break;
				}
				k++;
			}
		}
		str = new String(charArray).intern();
		switch (j) {
		case 0: {
			strs[i] = str;
			i = 2;
			j = 1;
			str = "";
			continue;
		}
		case 1: {
			strs[i] = str;
			i = 3;
			j = 2;
			str = "";
			continue;
		}
		case 2: {
			strs[i] = str;
			i = 4;
			j = 3;
			str = "";
			continue;
		}
		case 3: {
			strs[i] = str;
			i = 5;
			j = 4;
			str = "";
			continue;
		}
		case 4: {
			strs[i] = str;
			i = 6;
			j = 5;
			str = "";
			continue;
		}
		case 5: {
			strs[i] = str;
			i = 7;
			j = 6;
			str = "";
			continue;
		}
		case 6: {
			strs[i] = str;
			i = 8;
			j = 7;
			str = "";
			continue;
		}
		case 7: {
			strs[i] = str;
			i = 9;
			j = 8;
			str = "";
			continue;
		}
		case 8: {
			strs[i] = str;
			i = 10;
			j = 9;
			str = "";
			continue;
		}
		case 9: {
			strs[i] = str;
			i = 11;
			j = 10;
			str = "";
			continue;
		}
		case 10: {
			strs[i] = str;
			i = 12;
			j = 11;
			str = "";
			continue;
		}
		case 11: {
			strs[i] = str;
			i = 13;
			j = 12;
			str = "";
			continue;
		}
		case 12: {
			strs[i] = str;
			i = 14;
			j = 13;
			str = "";
			continue;
		}
		case 13: {
			strs[i] = str;
			i = 15;
			j = 14;
			str = "";
			continue;
		}
		case 14: {
			strs[i] = str;
			i = 16;
			j = 15;
			str = "";
			continue;
		}
		case 15: {
			strs[i] = str;
			strings = strs;
			break;
		}
		default: {
			strs[i] = str;
			i = 1;
			j = 0;
			str = "";
			continue;
		}
		}
		break;
	}
}
}
