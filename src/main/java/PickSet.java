/** The picks of a trace table: its float columns. */
public class PickSet {

	protected DataTable3 table;

	public PickSet(DataTable3 table) {
		this.table = table;
	}

	/**
	 * Counts float columns with the same test PickDialog.column uses; a table without any gives 0.
	 */
	public int getCount() {
		int count = 0;
		for (int c = 0; c < table.getColumnCount(); c++)
			if (table.getColumnType(c) == ColumnType.Float)
				count++;
		return count;
	}
}
