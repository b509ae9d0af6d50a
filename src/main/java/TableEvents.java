/** Change notices for table columns. */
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
}
