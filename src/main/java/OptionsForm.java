/*
 * Holds the widgets of an options form: two numeric text fields, a check box, a three-entry unit
 * combo and an AppFlags data source. Callers read the numbers through getters that parse the field
 * text. getSelectedUnit maps the combo index back to the same texts entry that was used to fill
 * that slot. The labels come from the texts array built by the static initializer.
 */
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OptionsForm {
	final OptionsHost owner;
	public JTextField firstField;
	public JTextField secondField;
	public JCheckBox checkBox;
	public JComboBox<String> unitCombo;
	public AppFlags dataSource;
	private static final String[] texts;

	public OptionsForm(OptionsHost host) {
		owner = host;
		checkBox = new JCheckBox(texts[4]);
		unitCombo = new JComboBox<>();
		dataSource = new AppFlags();
		firstField = new JTextField("");
		secondField = new JTextField(texts[2]);
		// Items are added as texts[3], texts[1], texts[0], so index 0 maps to texts[3], 1 to
		// texts[1] and 2 to texts[0]; getSelectedUnit relies on this order.
		unitCombo.addItem(texts[3]);
		unitCombo.addItem(texts[1]);
		unitCombo.addItem(texts[0]);
		unitCombo.setSelectedIndex(0);
	}

	public double getFirstValue() {
		return ComponentUtil.parseDoubleField(firstField, 0.0D, -1.E30D, 1.E30D);
	}

	public double getSecondValue() {
		return ComponentUtil.parseDoubleField(secondField, 0.0D, -1.E30D, 1.E30D);
	}

	public String readData() {
		try {
			return dataSource.getSelection();
		} catch (Exception e) {
			ErrorLog.report(e);
			// On failure the error is reported and null is returned, so callers must handle a null
			// result.
			return null;
		}
	}

	public String getSelectedUnit() {
		int selected = unitCombo.getSelectedIndex();
		// When FeatureFlags.enabled is set, index 0 skips this branch and returns texts[0], the
		// same result as index 2.
		if (!FeatureFlags.enabled) {
			if (selected == 0) {
				return texts[3];
			}

			selected = unitCombo.getSelectedIndex();
		}

		// Any index other than 1, including -1 when nothing is selected, yields texts[0].
		return selected == 1 ? texts[1] : texts[0];
	}

	static {
		// Five passes fill the slots in order: the first pass (state -1) writes slot 0, and case 3
		// writes slot 4, publishes the array and leaves the loop.
		String[] decoded = new String[5];
		int index = 0;
		String encoded = "";
		int state = -1;

		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;

			for (int pos = 0; length > pos; ++pos) {
				char value = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 47;
				}

				chars[pos] = (char) (value ^ key);
			}

			String text = (new String(chars)).intern();
			switch (current) {
			case 0:
				decoded[index] = text;
				index = 2;
				encoded = "";
				state = 1;
				break;
			case 1:
				decoded[index] = text;
				index = 3;
				encoded = "";
				state = 2;
				break;
			case 2:
				decoded[index] = text;
				index = 4;
				encoded = "";
				state = 3;
				break;
			case 3:
				decoded[index] = text;
				texts = decoded;
				break decode;
			default:
				decoded[index] = text;
				index = 1;
				encoded = "";
				state = 0;
			}
		}
	}
}
