/**
 * Reacts to a column change by flagging a DataTable2 as modified and refreshing the application,
 * and records for each table name the columns registered with their types.
 */
public class TableEvents {
	public void columnChanged(Object table, String column) {
		try {
			if (table instanceof DataTable2)
				((DataTable2) table).setModified(true);
			AppContext.getInstance().refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// the computed columns each table has been given, by table name
	protected java.util.HashMap<String, java.util.LinkedHashMap<String, ColumnType>> registered = new java.util.HashMap<String, java.util.LinkedHashMap<String, ColumnType>>();

	/**
	 * Registering a column again replaces its type but keeps its first position, because
	 * LinkedHashMap keeps insertion order on put.
	 */
	public synchronized void registerColumn(String table, String column, ColumnType type) {
		registered.computeIfAbsent(table, name -> new java.util.LinkedHashMap<String, ColumnType>()).put(column, type);
	}
}
