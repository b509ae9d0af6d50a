/*
 * Vertical panel with one check box for each column of the named table, all checked at first and
 * kept in columns in the order listed. A table that does not exist gives only the trailing empty
 * label.
 */
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class ImportOptionsPanel extends FormBuilder {

	protected DbAccess session;
	protected String name;
	protected ImportMode mode;
	protected ArrayList<JCheckBox> columns = new ArrayList<JCheckBox>();

	public ImportOptionsPanel(DbAccess session, String name, ImportMode mode) {
		super(Orientation.Vertical, 3, null);
		try {
			this.session = session;
			this.name = name;
			this.mode = mode;
			if (session.tableExists(name))
				for (String column : session.listColumns(name)) {
					JCheckBox box = addCheckBox(column, 0, null);
					box.setSelected(true);
					columns.add(box);
				}
			addComponent(new JLabel(), 10);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
