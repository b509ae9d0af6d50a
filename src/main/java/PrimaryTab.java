import javax.swing.JPanel;

/** The first tab of TabbedPanel, over the model and schema it shares with the second. */
public class PrimaryTab extends JPanel {

	protected TabModel model;
	protected ColumnSchema schema;

	public PrimaryTab(TabModel model, ColumnSchema schema) {
		this.model = model;
		this.schema = schema;
	}
}
