/** A titled selector of a data name; getModel() holds its listeners. */
public class DataSelector extends AppFlags {

	public DataSelector(int gap, String title) {
		super(gap, title);
	}

	public Editor getModel() {
		return getChangeSupport();
	}
}
