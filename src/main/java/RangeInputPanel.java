/*
 * Builds a Swing form with an enable checkbox and low and high text fields, laid out in a grid.
 * The same components are registered with a FormOwner so their values can be loaded from a Hasher
 * child and cleared together. An action event from any of the three notifies the Editor listeners
 * unless the updating flag is set; setRange raises that flag while it fills the fields.
 * setRangeQuietly fills only the fields and touches neither the flag nor the checkbox.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class RangeInputPanel extends GridFormPanel implements ActionListener {
	protected Editor listeners = new Editor();
	protected JCheckBox enableBox;
	protected JTextField lowField = new JTextField("");
	/**
	 * strings is filled by the static block at class initialization, before any instance field
	 * initializer runs, so indexing it here is valid.
	 */
	protected JTextField highField = new JTextField(strings[5]);
	protected FormOwner layout = new FormOwner();
	/**
	 * While this is true, actionPerformed skips notification unless RuntimeFlags.forceNotify is
	 * set.
	 */
	protected boolean updating = false;

	public Editor getListeners() {
		return listeners;
	}

	public RangeInputPanel(String pageTitle, String checkboxLabel) {
		super(0, pageTitle);

		// If an exception occurs here, it is logged and the panel keeps only the components added
		// up to that point.
		try {
			int row = 0;
			enableBox = new JCheckBox(checkboxLabel);
			enableBox.setSelected(false);
			enableBox.addActionListener(this);

			lowField.addActionListener(this);
			highField.addActionListener(this);

			// The checkbox sits alone in row 0. Rows 1 and 2 each hold a label in column 0 and its
			// field in column 1.
			addComponent(enableBox, row, 0, 1.0, 2.0, 1, 2);
			row++;
			addComponent(new JLabel(strings[1]), row, 0, 1.0, 0.0);
			addComponent(lowField, row, 1, 1.0, 10.0);
			row++;
			addComponent(new JLabel(strings[2]), row, 0, 1.0, 0.0);
			addComponent(highField, row, 1, 1.0, 10.0);
			row++;

			layout.addRow(strings[3], enableBox, false);
			layout.addRow(strings[1], lowField, strings[0]);
			layout.addRow(strings[2], highField, strings[4]);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void loadResource(Hasher source, String prefix) {
		try {
			layout.load(source.getChild(prefix));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void resetForm() {
		try {
			layout.clear();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setRange(double min, double max) {
		try {
			updating = true;
			// Both fields are formatted together with the span of the range. For example, min 2
			// and max 5 are each passed with a span of 3, and swapping them gives the same span.
			lowField.setText(NumberFormatter.format(min, Math.abs(max - min), true));
			highField.setText(NumberFormatter.format(max, Math.abs(max - min), true));
			enableBox.setSelected(true);
			updating = false;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		// The flag is cleared again after the catch so that a failed update cannot leave
		// notifications blocked.
		updating = false;
	}

	public void setRangeQuietly(double min, double max) {
		try {
			lowField.setText(NumberFormatter.format(min, Math.abs(max - min), true));
			highField.setText(NumberFormatter.format(max, Math.abs(max - min), true));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public double getLowValue() {
		return ComponentUtil.parseDoubleField(lowField, 0.0, -1e20, 1e20);
	}

	public double getHighValue() {
		return ComponentUtil.parseDoubleField(highField, 0.0, -1e20, 1e20);
	}

	public boolean isChecked() {
		return enableBox.isSelected();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (RuntimeFlags.forceNotify || !updating) {
				listeners.fireChanged(this, null);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	// string table, decoded once at class load
	static private final String[] strings;
	static {
		String[] strs = new String[6];
		int si = 0;
		String str = "";
		int ph = -1;
		decode:
		for (;;) {
			char[] cstr = str.toCharArray();
			for (int i = 0, len = cstr.length; i < len; i++) {
				int key;
				switch (i % 5) {
					case 1:
						key = 0x54;
						break;
					case 2:
						key = 0x63;
						break;
					case 3:
						key = 0x73;
						break;
					case 4:
						key = 0x2f;
						break;
					default:
					case 0:
						key = 0x52;
						break;
				}
				cstr[i] ^= key;
			}
			str = new String(cstr);
			str = str.intern();
			// ph follows the same order as in the first strings block, filling slots 0 through 5
			// and then leaving the loop.
			switch (ph) {
				case 0:
					strs[si] = str;
					si = 2;
					str = "";
					ph = 1;
					break;
				case 1:
					strs[si] = str;
					si = 3;
					str = "";
					ph = 2;
					break;
				case 2:
					strs[si] = str;
					si = 4;
					str = "";
					ph = 3;
					break;
				case 3:
					strs[si] = str;
					si = 5;
					str = "";
					ph = 4;
					break;
				case 4:
					strs[si] = str;
					break decode;
				default:
					strs[si] = str;
					si = 1;
					str = "";
					ph = 0;
					break;
			}
		}
		strings = strs;
	}
}
