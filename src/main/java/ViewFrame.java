/*
 * A scroll pane showing the current project's table in a JTable through TableModelAdapter. A
 * failure is logged and leaves the pane empty.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ViewFrame extends JScrollPane {
	public static boolean flowFlag;

	public ViewFrame() {
		try {
			setViewportView(new JTable(new TableModelAdapter(AppContext.getInstance().getProject().getTable())));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
