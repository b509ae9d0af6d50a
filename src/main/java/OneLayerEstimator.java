/**
 * Writes the fixed velocity into a double column on every trace whose value in the first float
 * (pick) column is at least time, and returns how many rows it wrote; with no float column, or on
 * a logged error, it returns 0.
 */
public class OneLayerEstimator {

	public static final String COLUMN = "velocity";

	public double velocity;
	public double time;

	// writes the estimate into the column (null: COLUMN, added when missing) of the traces with a pick; the count written
	public int apply(DataTable3 table, String column) {
		try {
			int pick = PickDialog.column(table);
			if (pick < 0)
				return 0;
			String name = column == null ? COLUMN : column;
			int target = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, ColumnType.Double);
			int count = 0;
			for (long row = 0; row < table.getRowCount(); row++)
				if (table.getValue(row, pick) >= time) {
					table.setValue(row, target, velocity);
					count++;
				}
			return count;
		} catch (Exception e) {
			ErrorLog.log(e);
			return 0;
		}
	}
}
