/**
 * Reads trace values from a delimited text file whose first line names the columns and whose first column is the
 * trace id: each other column's values, plus the offset, go into the trace-table column of its name (added when missing)
 * on the rows of that id.
 */
public class OffsetImport extends SerializableItem {

	/**
	 * Loaded through Project.load as a separate project, and only that project's table is read.
	 */
	public String path;
	public double offset;

	@Override
	public boolean exportTo(Presenter presenter) {
		try {
			Project file = new Project();
			file.load(new java.io.File(path));
			DataTable3 source = file.getTable(), table = AppContext.getInstance().getProject().getTable();
			// Maps each trace id to its source row; when an id appears twice the later row wins,
			// because put overwrites.
			java.util.HashMap<Integer, Long> rows = new java.util.HashMap<Integer, Long>();
			for (long row = 0; row < source.getRowCount(); row++)
				rows.put(source.getInt(row, 0), row);
			for (int c = 1; c < source.getColumnCount(); c++) {
				String name = source.getColumnName(c);
				// An existing column of that name is reused and overwritten row by row; only a
				// missing one is created, as Double.
				int target = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, ColumnType.Double);
				for (long row = 0; row < table.getRowCount(); row++) {
					// Table rows whose id is not in the file keep their current value in this
					// column.
					Long from = rows.get(table.getInt(row, 0));
					if (from != null)
						table.setValue(row, target, source.getValue(from, c) + offset);
				}
				// Progress follows the source columns, so with 5 columns the calls report 20, 40,
				// 60 and 80.
				presenter.setValue(100.0 * c / source.getColumnCount());
			}
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
	}
}
