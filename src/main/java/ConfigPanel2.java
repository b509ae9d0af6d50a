/*
 * Shows every settings key with its value in a two-column table in which only the value column is
 * editable. Edits go straight to the settings store, and a key with no value shows as empty text.
 * The rows follow the key list fetched when the panel was built.
 */
import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ConfigPanel2 extends JPanel {

	protected Hasher settings = AppContext.getInstance().getSettings();
	protected ArrayList<String> keys = settings.getKeys();
	protected JTable table = new JTable(new AbstractTableModel() {
		public int getRowCount() {
			return keys.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int row, int column) {
			return column == 0 ? keys.get(row) : settings.getValue(keys.get(row), "");
		}

		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}

		public void setValueAt(Object value, int row, int column) {
			try {
				settings.set(keys.get(row), value);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	});

	public ConfigPanel2() {
		super(new BorderLayout());
		try {
			add(new JScrollPane(table), BorderLayout.CENTER);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
