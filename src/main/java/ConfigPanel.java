/*
 * Builds a vertical form that edits a Flags3 object. The constructor adds three input sections and
 * a four-row grid holding a checkbox, two text fields and a mode combo box. isInputValid checks
 * only the stats input, and applyValues copies each control's current value into the target.
 * Labels come from a sixteen-entry static string table that is filled when the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.JTextField;

public class ConfigPanel extends FormBuilder implements Configurable, ActionListener, ChangeListener2
{

	protected Flags3 target;
	protected TextInputField statsOptions;
	protected DataSelector dataSelector;
	protected ChoiceGroup choices;
	protected JCheckBox enabledBox;
	protected JTextField sizeField, limitField;
	protected JComboBox<String> modeCombo;

	public ConfigPanel(Flags3 target)
	{
		super(Orientation.Vertical, 3, null);
		statsOptions = new TextInputField(3, ResultKind.Statics);
		dataSelector = new DataSelector(3, strings[14]);
		choices = new ChoiceGroup(3);
		enabledBox = new JCheckBox(strings[4]);
		sizeField = new JTextField(strings[3]);
		modeCombo = new JComboBox<String>();
		limitField = new JTextField(strings[0]);

		try
		{			
			this.target = target;
			addSection(statsOptions, 0);
			addSection(dataSelector, 0);
			addSection(choices, 0);
						
			// Starts unticked, so applyValues stores false for enabled unless the user ticks it.
			enabledBox.setSelected(false);

			GridFormPanel configGrid = addGrid(0, strings[1], 0);
			int configRow = 0;
			configGrid.addRow(configRow++, new JLabel(" "), enabledBox, new JLabel(" "));
			configGrid.addRow(configRow++, new JLabel(strings[12]), sizeField, new JLabel(" "));
			configGrid.addRow(configRow++, new JLabel(strings[13]), modeCombo, new JLabel(strings[9]));
			configGrid.addRow(configRow++, new JLabel(strings[8]), limitField, new JLabel(strings[11], SwingConstants.LEFT));
			// Insertion order fixes each item's index, and applyValues stores index plus one, so
			// the first item maps to mode 1 and the sixth to mode 6.
			modeCombo.addItem(strings[10]);
			modeCombo.addItem(strings[5]);
			modeCombo.addItem(strings[6]);
			modeCombo.addItem(strings[15]);
			modeCombo.addItem(strings[7]);
			modeCombo.addItem(strings[2]);
			addSpacing(10);

			dataSelector.getModel().addListener(this);			
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}

	@Override
	public void onDataChanged()
	{

	}

	@Override
	public Editor getEditor()
	{
		return null;
	}

	@Override
	public boolean isInputValid()
	{
		try
		{
			// Only the stats input is checked here; an exception counts as invalid and falls
			// through to return false.
			return statsOptions.checkInput();
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
		return false;
	}

	@Override
	public void applyValues()
	{
		try
		{
			// Fields are written in this order, so an exception partway through leaves the earlier
			// ones updated and the later ones unchanged, with the error only logged.
			target.dataSelection = dataSelector.getSelection();
			target.statsInput = statsOptions.getInput();			
			target.choice = choices.getSelectedChoice();
			
			target.sizeValue = (float)ComponentUtil.parseDoubleField(sizeField, 25.0, 10.0, 200.0);
			target.enabled = enabledBox.isSelected();
			// For example, the third item (index 2) gives mode 3; with nothing selected,
			// getSelectedIndex returns -1, giving 0.
			target.mode = modeCombo.getSelectedIndex() + 1;
			target.limit = ComponentUtil.parseIntField(limitField, 0, 0, 100000);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}

	@Override
	public void reload()
	{
	}

	public void onChanged(Object source, Object value) {
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Every action event is forwarded with a null source and value.
			onChanged(null, null);
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
	}
	
	private final static String strings[];
	// Decodes the XOR-masked string table
	static
	{		
		// The loop runs with state 0 through 15, sixteen passes, and every switch branch stores
		// into the next slot, so pass k fills slot k.
		String t[] = new String[16];
		String[] s = t;
		int state = -1;
		int index = 0;
		do
		{
			state++;
			// toCharArray returns a fresh array, so the XOR below changes only this copy; the key
			// cycles through five values by position, i % 5.
			char[] chars = "".toCharArray();
			for(int i = 0, j = chars.length; j > i; ++i)
			{
				int key;
				switch(i % 5)
				{
					case 0:  key = 38; break;
					case 1:  key = 90; break;
					case 2:  key = 52; break;
					case 3:  key = 40; break;
					default: key = 105;
				}
				chars[i] ^= (char)key;
			}
			String s1 = (new String(chars)).intern();
			switch(state)
			{
				case 0: s[index++] = s1; break;
				case 1: s[index++] = s1; break;
				case 2: s[index++] = s1; break;
				case 3: s[index++] = s1; break;
				case 4: s[index++] = s1; break;
				case 5: s[index++] = s1; break;
				case 6: s[index++] = s1; break;
				case 7: s[index++] = s1; break;
				case 8: s[index++] = s1; break;
				case 9: s[index++] = s1; break;
				case 10: s[index++] = s1; break;
				case 11: s[index++] = s1; break;
				case 12: s[index++] = s1; break;
				case 13: s[index++] = s1; break;
				case 14: s[index++] = s1; break;
				default: s[index++] = s1;
			};
		} while(state < 15);
		strings = t;
	}
}
