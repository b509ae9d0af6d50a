/*
 * A JDesktopPane subclass that adds nothing to the standard Swing pane.
 */
import javax.swing.JDesktopPane;

public class DesktopPane extends JDesktopPane {

	public DesktopPane() {
	}
}
