import javax.swing.JComponent;

/**
 * A stage of a DataFilter pipeline: setPage takes the data set in, getPage(channel)
 * gives its output (null: the data passes on unchanged).
 */
public class BaseElement {

	protected String name = "";
	protected String title = "";
	protected String caption = "";
	protected String typeName = "";
	protected String category = "";
	protected String description = "";
	protected String status = "";
	protected String errorMessage = "";
	protected String lastError = "";
	protected boolean enabled = true;
	protected boolean selected;
	protected boolean locked;
	protected boolean ready;
	protected boolean loaded = true;
	protected boolean valid = true;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return caption;
	}

	public String getInfo() {
		return description;
	}

	public void reset() {
	}

	public void refresh() {
	}

	public boolean isCancelled() {
		return false;
	}

	public boolean canClose() {
		return true;
	}

	public boolean hasSettingsPanel() {
		return false;
	}

	public JComponent createSettingsPanel() throws Exception {
		return null;
	}

	protected void setPage(DataSet data) throws Exception {
	}

	public DataSet getPage(int channel) throws Exception {
		return null;
	}
}
