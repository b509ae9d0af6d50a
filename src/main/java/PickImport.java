/*
 * Reads the whole file into an id-to-pick map first and then walks the table once, so file order
 * does not matter and a later line for an id replaces an earlier one. Rows whose id is absent from
 * the file keep their value. On success PicksChanged is posted; on failure the error is logged and
 * left in errorMessage, with failed set.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

/** Reads picks from a file into the trace table's pick column: lines "trace-id pick" (blank, tab, comma or semicolon between), the id matched with the table's first column. */
public class PickImport extends SerializableItem {

	public String path;
	public String column;

	@Override
	public boolean exportTo(Presenter presenter) {
		try {
			HashMap<Integer, Double> picks = new HashMap<Integer, Double>();
			try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
				for (String line; (line = reader.readLine()) != null;) {
					String[] values = line.trim().split("[\\s,;]+");
					try {
						// Too few fields or an unparsable number throws a RuntimeException, and
						// that line is skipped.
						picks.put(Integer.parseInt(values[0]), Double.parseDouble(values[1]));
					} catch (RuntimeException notPick) {
						// a header or a line without a pick
					}
				}
			}
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			int target = table.hasColumn(column) ? table.getColumnIndex(column) : table.addColumn(column, ColumnType.Float);
			for (long row = 0; row < table.getRowCount(); row++) {
				Double pick = picks.get(table.getInt(row, 0));
				if (pick != null)
					table.setValue(row, target, pick);
				if (row % 10000 == 0)
					presenter.setValue(100.0 * row / table.getRowCount());
			}
			EventBus.post(Event2.PicksChanged, null, null);
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
	}
}
