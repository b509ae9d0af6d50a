/*
 * Shows one combo box for each column of the header kind, each listing the trace table's column
 * names and preselected from the setting kind.key(k). On OK, each chosen name is looked up in the
 * table. When loading, an unknown name becomes a new Double column; otherwise an unknown name ends
 * the dialog with accepted false. Names resolved before that point are already stored in the
 * settings. Once all names resolve, accepted is set, the file is read when loading, and the
 * context is refreshed. Any failure is logged and shown to the user.
 */
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Assigns which trace-table column holds the coordinates (x, y), the FFID or the FFID point number (kept in the
 * settings); with load, then reads their values from a file the user chooses: a line a trace in table order,
 * the values split by blanks, tabs, commas or semicolons, lines not starting with a number skipped.
 */
public class HeaderDialog {

	protected boolean load;
	protected HeaderKind kind;
	protected JComboBox<String>[] boxes;
	public boolean accepted;

	@SuppressWarnings("unchecked")
	public HeaderDialog(boolean load, HeaderKind kind) {
		this.load = load;
		this.kind = kind;
		boxes = new JComboBox[kind.columns];
	}

	public void open() {
		try {
			accepted = false;
			AppContext context = AppContext.getInstance();
			DataTable3 table = context.getProject().getTable();
			JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
			for (int k = 0; k < boxes.length; k++) {
				boxes[k] = new JComboBox<String>();
				for (int c = 0; c < table.getColumnCount(); c++)
					boxes[k].addItem(table.getColumnName(c));
				// The boxes are editable only when loading, so a name that is not yet a column can
				// be typed in.
				boxes[k].setEditable(load);
				if (context.getSettings().getValue(kind.key(k), null) != null)
					boxes[k].setSelectedItem(context.getSettings().getValue(kind.key(k), null));
				panel.add(boxes[k]);
			}
			if (JOptionPane.showConfirmDialog(MainFrame.getInstance(), panel, "", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
				return;
			int[] columns = new int[boxes.length];
			for (int k = 0; k < boxes.length; k++) {
				String name = String.valueOf(boxes[k].getSelectedItem()).trim();
				columns[k] = table.getColumnIndex(name);
				if (columns[k] < 0 && load)
					columns[k] = table.addColumn(name, ColumnType.Double);
				if (columns[k] < 0)
					return;
				context.getSettings().set(kind.key(k), name);
			}
			accepted = true;
			if (load)
				read(table, columns);
			context.refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}

	// reads the values of the columns from the file the user chooses
	protected void read(DataTable3 table, int[] columns) throws Exception {
		String path = ClipboardUtil.choosePath();
		if (path == null)
			return;
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			long row = 0;
			// Reading stops at the table's row count, so extra lines are ignored; row advances
			// only on lines that were accepted.
			for (String line; row < table.getRowCount() && (line = reader.readLine()) != null;) {
				// Trimming first keeps a leading blank from producing an empty first field; "12.5,
				// 7;3" splits into 12.5, 7 and 3, and an empty line is skipped.
				String[] values = line.trim().split("[\\s,;]+");
				try {
					Double.parseDouble(values[0]);
				} catch (NumberFormatException notNumber) {
					continue;
				}
				// A line with fewer values than columns leaves the remaining columns unchanged. A
				// later field that is not a number throws to open, after the earlier rows have
				// already been written.
				for (int k = 0; k < columns.length && k < values.length; k++)
					table.setValue(row, columns[k], Double.parseDouble(values[k]));
				row++;
			}
		}
	}
}
