/*
 * Shows a data table in a scrollable Swing table inside its own internal frame, which the
 * constructor adds to the main desktop, shows and selects; failures are logged.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ResultViewer extends JScrollPane {

	public ResultViewer(DataTable3 table) {
		super(new JTable(new TableModelAdapter(table)));
		try {
			ContentFrame frame = new ContentFrame(this, "");
			MainFrame.getInstance().getDesktop().add(frame);
			frame.setVisible(true);
			frame.setSelected(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
