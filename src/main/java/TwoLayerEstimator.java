/**
 * Two-layer velocity estimate: a trace picked from times[0] up to times[1] gets velocities[1], one picked from
 * times[1] up to times[2] gets velocities[2]; others keep their value.
 */
public class TwoLayerEstimator {

	/**
	 * Boundaries of the two intervals: times[1] ends the first (exclusive) and starts the second,
	 * and times[2] closes the second (inclusive).
	 */
	public double[] times = new double[3];
	/**
	 * Only indexes 1 and 2 are read, because layer 0 means the row is left alone.
	 */
	public double[] velocities = new double[3];

	// writes the estimate into the column (null: OneLayerEstimator.COLUMN, added when missing); the count written
	public int apply(DataTable3 table, String column) {
		try {
			// A negative result means no pick column was chosen, and the table is not touched.
			int pick = PickDialog.column(table);
			if (pick < 0)
				return 0;
			String name = column == null ? OneLayerEstimator.COLUMN : column;
			int target = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, ColumnType.Double);
			int count = 0;
			for (long row = 0; row < table.getRowCount(); row++) {
				double t = table.getValue(row, pick);
				// With times {100, 200, 300}, t = 200 falls in layer 2 because the first interval
				// is half-open, t = 300 is still layer 2, and t = 99 gives layer 0.
				int layer = t >= times[0] && t < times[1] ? 1 : t >= times[1] && t <= times[2] ? 2 : 0;
				if (layer > 0) {
					table.setValue(row, target, velocities[layer]);
					count++;
				}
			}
			return count;
		} catch (Exception e) {
			// Rows already written before a failure stay written, but the count returned is 0.
			ErrorLog.log(e);
			return 0;
		}
	}
}
