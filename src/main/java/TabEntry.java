/*
 * Mutable public fields let TabStrip and TabbedCardPanel read and write a tab directly; startX and
 * endX are valid only after a paint.
 */
import javax.swing.Icon;
import javax.swing.JComponent;

/** One tab of TabbedCardPanel; startX and endX are where TabStrip last painted it. */
public class TabEntry {

	final TabbedCardPanel owner;
	public JComponent component;
	public Icon icon;
	public String caption;
	public IconType type;
	public int startX;
	public int endX;

	public TabEntry(TabbedCardPanel owner) {
		this.owner = owner;
	}
}
