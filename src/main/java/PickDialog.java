/*
 * Adds a named pick column to the project's trace table, and finds the column that the pick tools
 * use.
 */
import javax.swing.JOptionPane;

public class PickDialog {

	public boolean accepted;

	public void show() {
		try {
			accepted = false;
			String name = JOptionPane.showInputDialog(MainFrame.getInstance(), "", "", JOptionPane.PLAIN_MESSAGE);
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			if (name == null || table.hasColumn(name.trim()))
				return;
			int column = table.addColumn(name.trim(), ColumnType.Float);
			// Every row starts at -1, the negative value that the pick code treats as unpicked.
			for (long row = 0; row < table.getRowCount(); row++)
				table.setValue(row, column, -1);
			accepted = true;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// the pick column: the first float column of the table, -1 when it has none
	public static int column(DataTable3 table) {
		// A pick column added later is found only when no float column comes before it.
		for (int c = 0; c < table.getColumnCount(); c++)
			if (table.getColumnType(c) == ColumnType.Float)
				return c;
		return -1;
	}
}
