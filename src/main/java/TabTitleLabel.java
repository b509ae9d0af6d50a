/*
 * A JLabel whose text is read from the pane on every call: the title of the tab whose tab
 * component is the owner, or empty.
 */
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class TabTitleLabel extends JLabel {

	final TabHeaderPanel owner;
	protected JTabbedPane pane;

	public TabTitleLabel(TabHeaderPanel owner, JTabbedPane pane) {
		this.owner = owner;
		this.pane = pane;
	}

	public String getText() {
		if (pane == null)
			return "";
		int index = pane.indexOfTabComponent(owner);
		return index < 0 ? "" : pane.getTitleAt(index);
	}
}
