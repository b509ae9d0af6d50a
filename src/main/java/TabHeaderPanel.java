/*
 * Builds a tab header from a title label and a button laid out left to right with no gaps, for a
 * JTabbedPane held through a weak reference. All instances share one mouse listener, created in
 * the static initializer and handed out by getSharedListener.
 */
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabHeaderPanel extends JPanel {
	protected WeakReference<JTabbedPane> tabbedPaneRef;
	private static final MouseListener sharedListener;
	private static final String message;

	public TabHeaderPanel(JTabbedPane pane) {
		super((new FlowLayout(FlowLayout.LEFT, 0, 0)));

		try {
			// The null check, the weak reference and the transparency are applied only when
			// AppFlags.state is 0; otherwise tabbedPaneRef stays null.
			if (AppFlags.state == 0) {
				if (pane == null) {
					throw new NullPointerException(message);
				}

				// A weak reference lets the pane be garbage collected while this header still
				// exists.
				tabbedPaneRef = new WeakReference<>(pane);
				this.setOpaque(false);
			}

			JLabel label = new TabTitleLabel(this, pane);
			this.add(label);
			// Five pixels of empty border on the right separate the label from the button.
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			this.add(new TabButton(this));
			this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	static MouseListener getSharedListener() {
		return sharedListener;
	}

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;

		for (int pos = 0; length > pos; ++pos) {
			char value = chars[pos];
			int key;
			switch (pos % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 125;
			}

			chars[pos] = (char) (value ^ key);
		}

		message = (new String(chars)).intern();
		sharedListener = new HoverBorderListener();
	}
}
