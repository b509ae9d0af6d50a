/*
 * Modal dialog that shows one button per given name and reports the pressed one through
 * selectedIndex. The constructor lays the buttons out with a FormBuilder and registers the dialog
 * itself as the listener of each button. showDialog resets selectedIndex to 0 and opens the
 * dialog; actionPerformed matches the event source to a button, records its position and disposes
 * the dialog. Closing the window instead leaves selectedIndex at 0, the same value as pressing the
 * first button.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class ChoiceDialog extends JDialog implements ActionListener {
	protected FormBuilder toolbar;
	protected ArrayList<JButton> buttons;
	public int selectedIndex;
	private static final String strings;
	// XOR-decoded layout constraint
	static {
		char[] chars = "".toCharArray();
		int len = chars.length;
		char[] buf = chars;
		// The key cycles through five constants by i % 5, and each char is XORed in place, so the
		// length stays the same.
		for (int i = 0; (len = len) > i; i++) {
			char[] buf2 = buf;
			int i1 = i;
			char ch = buf2[i1];
			int key;
			switch (i % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 20;
					break;
			}
			buf2[i1] = (char) (ch ^ key);
		}
		String decoded = new String(buf).intern();
		int i = len;
		strings = decoded;
	}

	public ChoiceDialog(Orientation orientation, Frame frame, String title, String... names) {
		super(frame, title, true);
		this.buttons = new ArrayList();
		this.selectedIndex = 0;
		try {
			this.getContentPane().setLayout(new BorderLayout());
			this.toolbar = new FormBuilder(orientation, 3, null);
			String[] labels = names;
			int count = labels.length;
			int i = 0;
			while (i < count) {
				String label = labels[i];
				JButton button = new JButton(label);
				try {
					button.addActionListener(this);
					this.buttons.add(button);
					this.toolbar.addComponent(button, 0);
					++i;
					if (AppFlags.value != 0) {
						return;
					}
					if (AppFlags.value == 0) {
						continue;
					}
				} catch (Exception e) {
					throw e;
				}
				break;
			}
			this.getContentPane().add(this.toolbar, BorderLayout.CENTER);
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			this.pack();
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	public void showDialog() {
		try {
			this.selectedIndex = 0;
			// Because the dialog is modal, setVisible blocks until actionPerformed disposes it or
			// the window is closed.
			this.setVisible(true);
			this.requestFocus();
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		int appFlag = AppFlags.value;
		try {
			int i = 0;
			do {
				if (i >= this.buttons.size() || appFlag != 0) {
					return;
				}
				match: {
					try {
						// Sources are compared by identity, so the recorded index is the button's
						// position in names.
						if (event.getSource() != this.buttons.get(i)) {
							break match;
						}
					} catch (Exception e) {
						throw e;
					}
					this.selectedIndex = i;
					this.dispose();
					return;
				}
				++i;
			} while (appFlag == 0);
			return;
		} catch (Exception e) {
			ErrorLog.report(e);
			return;
		}
	}
}
