import javax.swing.JPanel;

/** A drawing area with the data filter that feeds it. */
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
