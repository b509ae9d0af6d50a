/**
 * Adds nothing to PrimaryTab; it builds one from the same model and schema.
 */
public class SecondaryTab extends PrimaryTab {

	public SecondaryTab(TabModel model, ColumnSchema schema) {
		super(model, schema);
	}
}
