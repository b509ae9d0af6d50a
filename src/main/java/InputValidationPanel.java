/*
 * Validates a name typed into a text field and reports the outcome in a coloured label, with a
 * checkbox that appears when the name already exists. Every text edit or click on that checkbox
 * reruns validateInput, and isInputValid uses the same check. validateInput clears model.nameField
 * on each run and sets it only when the name is accepted, so the model holds either an accepted
 * name or an empty string. The rules depend on ChartContext.mode, read fresh on each call.
 * Failures are logged through ErrorLog and never thrown to the caller.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InputValidationPanel extends FormBuilder implements ItemListener, ActionListener, Configurable, DocumentListener
{
	@Override public Editor getEditor() { return null; }
	protected SurfaceProfile model;
	protected JTextField inputField = new JTextField(strings[8]);
	protected JLabel messageLabel = new JLabel("");
	protected JCheckBox confirmBox = new JCheckBox(strings[6]);
	/**
	 * Used for the message after an existing name is confirmed; a new name shows in blue and a
	 * rejection in red.
	 */
	protected Color highlightColor = new Color(150, 150, 0);
	
	public InputValidationPanel(SurfaceProfile model)
	{
		super(Orientation.Vertical, 3, null);
		try
		{
			this.model = model;
			// Replaces the field built at declaration with the one addTextField returns, so the
			// listener and every later getText refer to the field actually placed on the form.
			inputField = addTextField(strings[7], strings[8], null);
			// Any insert, removal or attribute change in the text reruns validateInput through the
			// three document callbacks below.
			inputField.getDocument().addDocumentListener(this);
			addComponent(messageLabel, 0);
			addComponent(confirmBox, 0);
			// Starting unselected means an existing name is rejected until the user ticks the box.
			confirmBox.setSelected(false);
			confirmBox.addActionListener(this);
			addVerticalGap(10);
			// Runs once so the label, checkbox visibility and model.nameField match the default
			// text before any edit.
			validateInput();
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void onDataChanged()
	{
		try
		{
			validateInput();
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if(e.getSource() == confirmBox)
			{
				validateInput();
			}
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void itemStateChanged(ItemEvent e)
	{
	}
	@Override
	public boolean isInputValid()
	{
		return validateInput();
	}
	@Override
	public void applyValues()
	{
		try
		{
		// Only the smoothing value is written here; the name reaches the model through
		// validateInput instead.
		model.anisotropy = MeshSmoothing.Normal;
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void reload()
	{
	}
	/**
	 * Returns true when the name is accepted; a false result always comes with a red message, or
	 * with no message when mode is not 0.
	 */
	public boolean validateInput()
	{
int mode=ChartContext.mode;		
try{		
		// Cleared first so every rejecting path leaves the model without a name.
		model.nameField = "";
		String text = inputField.getText();
		String name;
		boolean exists = false;
		messageLabel.setText("");
		int len = text.length();
		if(mode == 0)
		{
			if(len < 3)
			{
				messageLabel.setForeground(Color.red);
				messageLabel.setText(strings[1]);
				return false;
			}
			// len becomes a flag, 1 when isValidName accepts the text and 0 otherwise. In other
			// modes len keeps the raw length, so only empty text is rejected: "ab" fails in mode 0
			// (length 2 < 3) but passes this point in mode 1.
			len = NumberFormatter.isValidName(text, true, false) ? 1 : 0;
		}
		if(len == 0)
		{
			messageLabel.setForeground(Color.red);
			messageLabel.setText(strings[3]);
			return false;
		}
		// The prefix strings[5] joined to the text gives the name used for the lookup, for storage
		// and in every message.
		name = strings[5] + text;
		// An existing name must be confirmed before it is accepted
		exists = BuildFlags2.exists(name, true, true);
		confirmBox.setVisible(exists);
		// Outside mode 0 the result is only whether the name exists; nameField stays empty and the
		// label stays blank.
		if(mode != 0)return exists;
		
		if(exists)
		{
			boolean confirmed = confirmBox.isSelected();
			if(mode != 0){return confirmed;}

			if(confirmed)
			{
				model.nameField = name;
				messageLabel.setForeground(highlightColor);
				messageLabel.setText(String.format(strings[4], name));
				return true;
			}
			else
			{
				messageLabel.setForeground(Color.red);
				messageLabel.setText(String.format(strings[2], name));
				return false;
			}
		}
		model.nameField = name;
		messageLabel.setForeground(Color.blue);
		messageLabel.setText(String.format(strings[0], name));
		return true;
}catch(Exception ex){ErrorLog.log(ex);}
return false;
	}
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		try
		{
			validateInput();
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		try
		{
			validateInput();
		}catch(Exception ex){ErrorLog.log(ex);}
	}
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		try
		{
			validateInput();
		}catch(Exception ex){ErrorLog.log(ex);}
	}
private static final String[] strings;
// Decodes the XOR-masked string table
static {
	// Nine slots; index 0 is filled first and index 8 last.
	String[] strs = new String[9];
	String str = "";
	int i = 0;
	// j starts at -1 so the first pass takes the default branch, which fills index 0. Each
	// numbered case fills index i, then advances i and j. Case 7 fills index 8, publishes the
	// array and breaks out of the loop.
	int j = -1;
	while (true) {
		char[] charArray;
		char c;
		int k;
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// result is interned.
		charArray = str.toCharArray();
		int sz;
		if ((sz = charArray.length) > (k = 0)) {
			while (k < sz) {
				c = charArray[k];
				switch (k % 5) {
				case 0:
					charArray[k] = (char) (c ^ 0x75);
					break;
				case 1:
					charArray[k] = (char) (c ^ 0x49);
					break;
				case 2:
					charArray[k] = (char) (c ^ 0x17);
					break;
				case 3:
					charArray[k] = (char) (c ^ 0x6D);
					break;
				default:
					charArray[k] = (char) (c ^ 0x37);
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
