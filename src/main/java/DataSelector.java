/**
 * An AppFlags whose change support serves as its editor model.
 */
public class DataSelector extends AppFlags {

	public DataSelector(int gap, String title) {
		super(gap, title);
	}

	public Editor getModel() {
		return getChangeSupport();
	}
}
