/**
 * Builds a registry of the primary table's column names, each added with an empty first argument;
 * on failure the registry is returned partly filled.
 */
public class LocalData {

	public SourceRegistry getIndex() {
		SourceRegistry index = new SourceRegistry();
		try {
			DataTable2 table = AppContext.getInstance().getPrimaryTable();
			for (int c = 0; c < table.getColumnCount(); c++)
				index.add("", table.getColumnName(c));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return index;
	}
}
