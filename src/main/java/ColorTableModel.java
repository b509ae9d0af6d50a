/*
 * Holds one row per registered data set, with three colours each, behind a shared four-column
 * table. Adding a set or editing a colour first fires the Swing table event and then a change
 * through the dispatcher, so listeners on either side see the same update.
 */
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ColorTableModel extends AbstractTableModel {

	protected static ColorTableModel instance;
	protected static final Color[] palette = { Color.blue, Color.red, Color.green.darker(), Color.magenta, Color.orange, Color.cyan.darker() };

	protected ArrayList<DataSet> sets = new ArrayList<DataSet>();
	protected ArrayList<Color[]> colors = new ArrayList<Color[]>();
	protected Editor dispatcher = new Editor();

	public static synchronized ColorTableModel getInstance() {
		if (instance == null)
			instance = new ColorTableModel();
		return instance;
	}

	public Editor getDispatcher() {
		return dispatcher;
	}

	public void addDataSet(DataSet set) {
		try {
			if (set == null || sets.contains(set))
				return;
			// Colours cycle through the palette by row count: the seventh set gets blue again, as
			// the first did.
			Color color = palette[sets.size() % palette.length];
			sets.add(set);
			// Columns 1 to 3 hold the base colour, a darker variant and a brighter variant of it.
			colors.add(new Color[] { color, color.darker(), color.brighter() });
			fireTableRowsInserted(sets.size() - 1, sets.size() - 1);
			dispatcher.fireChanged(this, set);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public int getRowCount() {
		return sets.size();
	}

	public int getColumnCount() {
		return 4;
	}

	public Class<?> getColumnClass(int column) {
		return column == 0 ? Integer.class : Color.class;
	}

	public boolean isCellEditable(int row, int column) {
		return column > 0;
	}

	public Object getValueAt(int row, int column) {
		// Column 0 shows the 1-based row number, so row 0 reads 1.
		return column == 0 ? Integer.valueOf(row + 1) : colors.get(row)[column - 1];
	}

	public void setValueAt(Object value, int row, int column) {
		try {
			if (column < 1 || !(value instanceof Color))
				return;
			colors.get(row)[column - 1] = (Color) value;
			fireTableCellUpdated(row, column);
			dispatcher.fireChanged(this, sets.get(row));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
