/*
 * Prints the trace table through a JTable that is never shown, so the table and its header get
 * their preferred sizes first; errors appear in a message box.
 */
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class PrintDialog {

	protected JTable table;

	public void open() {
		try {
			table = new JTable(new TableModelAdapter(AppContext.getInstance().getProject().getTable()));
			table.setSize(table.getPreferredSize());
			table.getTableHeader().setSize(table.getTableHeader().getPreferredSize());
			table.print();
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
