/*
 * A panel that carries a data filter built for a mode, with the title shown as its tooltip.
 */
import javax.swing.JPanel;

public class Marker extends JPanel {

	public static boolean active;

	protected DataFilter filter;

	public Marker(String title, Mode3 mode) {
		filter = new DataFilter(mode);
		setToolTipText(title);
	}

	public DataFilter getFilter() {
		return filter;
	}
}
