import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A view of the rows of the open trace table. */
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
