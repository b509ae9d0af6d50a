/**
 * Smooths the picks: each pick becomes the mean of the picks (non-negative) within the window of traces around it,
 * unpicked traces (negative) stay so. In place, or with add into a new pick column named after the window.
 */
public class PickFilter {

	protected boolean add;
	protected InputDialog dialog;
	public boolean changed;

	public PickFilter(boolean add) {
		this.add = add;
	}

	public void show() {
		try {
			changed = false;
			if (dialog == null)
				dialog = new InputDialog(null, "", "");
			dialog.setText(0, "5");
			dialog.show();
			if (!dialog.confirmed)
				return;
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			int pick = PickDialog.column(table);
			if (pick < 0)
				return;
			// Truncated to an int. Because of width/2 below, an even width acts like the next odd
			// one: 4 and 5 both span two traces on each side.
			int width = (int) dialog.getDouble(0, 5, 1, 999);
			double[] picks = filter(table, pick, width);
			int target = pick;
			if (add) {
				String name = table.getColumnName(pick) + "_" + width;
				// Named after the pick column and the width, so running the same width again
				// overwrites its earlier column.
				target = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, ColumnType.Float);
			}
			for (int r = 0; r < picks.length; r++)
				table.setValue(r, target, picks[r]);
			changed = true;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// the mean of the picks within width traces centred on each trace
	public static double[] filter(DataTable3 table, int column, int width) {
		double[] result = new double[(int) table.getRowCount()];
		for (int r = 0; r < result.length; r++) {
			// Reads the original picks, never earlier results, so each mean uses unsmoothed
			// neighbours.
			result[r] = table.getValue(r, column);
			if (result[r] < 0)
				continue;
			double sum = 0;
			int count = 0;
			for (int k = Math.max(0, r - width / 2); k <= Math.min(result.length - 1, r + width / 2); k++)
				if (table.getValue(k, column) >= 0) {
					sum += table.getValue(k, column);
					count++;
				}
			// count is at least 1 because the trace itself is picked. Example with width 3: picks
			// 10, -1, 14, 12 give 13 at the third trace, (14 + 12) / 2.
			result[r] = sum / count;
		}
		return result;
	}
}
