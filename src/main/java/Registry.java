/*
 * A single shared list model of names, which Swing lists can display and which answers membership
 * checks by name.
 */
import javax.swing.DefaultListModel;

public class Registry {

	protected static Registry instance = new Registry();
	protected DefaultListModel<String> listModel = new DefaultListModel<String>();

	public static Registry getInstance() {
		return instance;
	}

	public DefaultListModel<String> getListModel() {
		return listModel;
	}

	public boolean contains(String name) {
		return listModel.contains(name);
	}
}
