/*
 * A Swing panel holding the Controller and DataFilter given at construction.
 */
import javax.swing.JPanel;

public class View extends JPanel {

	protected Controller controller;
	protected DataFilter filter;

	public View(Controller controller, DataFilter filter) {
		this.controller = controller;
		this.filter = filter;
	}
}
