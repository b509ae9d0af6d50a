import javax.swing.JPanel;

/** A page of SplitView over its controller and data filter. */
public class View extends JPanel {

	protected Controller controller;
	protected DataFilter filter;

	public View(Controller controller, DataFilter filter) {
		this.controller = controller;
		this.filter = filter;
	}
}
