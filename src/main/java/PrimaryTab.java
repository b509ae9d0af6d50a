/*
 * A panel that keeps the tab model and column schema it was given.
 */
import javax.swing.JPanel;

public class PrimaryTab extends JPanel {

	protected TabModel model;
	protected ColumnSchema schema;

	public PrimaryTab(TabModel model, ColumnSchema schema) {
		this.model = model;
		this.schema = schema;
	}
}
