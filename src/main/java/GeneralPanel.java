/*
 * Builds a vertical panel of read-only labels: the table name, the import mode, the session URL
 * and, only when the table exists, its row count, followed by an empty label added with weight 10.
 * A failure while querying the session is logged, and the labels added up to that point remain.
 */
import javax.swing.JLabel;

public class GeneralPanel extends FormBuilder {

	protected DbAccess session;
	protected String name;
	protected ImportMode mode;

	public GeneralPanel(DbAccess session, String name, ImportMode mode) {
		super(Orientation.Vertical, 3, null);
		try {
			this.session = session;
			this.name = name;
			this.mode = mode;
			addComponent(new JLabel(name), 0);
			addComponent(new JLabel(String.valueOf(mode)), 0);
			addComponent(new JLabel(session.getUrl()), 0);
			if (session.tableExists(name))
				addComponent(new JLabel(String.valueOf(session.countRows(name))), 0);
			addComponent(new JLabel(), 10);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
