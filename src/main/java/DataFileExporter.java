/*
 * Writes the project's table to a delimited text file under the working directory: one header line
 * of column names, then one line per row. exportTo creates the output directory and then calls
 * writeDataFile, which streams cells through a buffered writer and reports progress to the
 * Presenter. On an exception, both methods log it, store its message in errorMessage and set
 * failed. The display name, delimiter and path parts come from the strings table that is built at
 * class load.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

public class DataFileExporter extends SerializableItem {

	public DataFileExporter() {
		super();
		// This is a copy of GuardState.counter. It is incremented and written back only when
		// AppContext.guardFlag is nonzero.
		int counter = GuardState.counter;

		ready = true;
		name = strings[0];
		locked = false;
		precision = 512;
		if (AppContext.guardFlag != 0) {
			counter++;
			GuardState.counter = counter;
		}
	}

	@Override
	protected void afterLoad() {
	}

	protected boolean writeDataFile(Presenter progress) {
		// If this copy is nonzero, the header loop stops and the row loop returns false before any
		// row is written, and failed is not set.
		int counter = GuardState.counter;
		BufferedWriter out = null;
		try {
			progress.setUnit(strings[2]);

			AppContext cx = AppContext.getInstance();
			DataTable3 table = cx.getProject().getTable();

			String spath = FileUtil.childPath(cx.getWorkingDirectory(), DataFileExporter.strings[4]);
			String fname = spath + "" + DataFileExporter.strings[3];
			out = new BufferedWriter(new FileWriter(fname));

			boolean headerStopped = false;
			for (int i = 0; i < table.getColumnCount(); i++) { // header row
				if (counter != 0) {
					headerStopped = true;
					break;
				}
				// strings[1] goes only between cells, never before the first cell or after the
				// last.
				if (i >= 1) {
					out.write(DataFileExporter.strings[1]);
				}
				out.write(table.getColumnName(i));
			}
			if (!headerStopped) {
				out.newLine();
			}
			for (int i = 0; i < table.rowCount(); i++) {
				if (counter != 0) {
					return false;
				}
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (j >= 1) {
						out.write(DataFileExporter.strings[1]);
					}
					out.write(table.getText(i, j));
				}
				out.newLine();
				if (i % 1000 == 0) { // report progress every 1000 rows
					// Adding one to the row count keeps the value below 100. For example, with
					// 5000 rows at i = 1000 the value is 100000 / 5001, about 20.0.
					progress.setValue(100.0 * i / (table.rowCount() + 1L));
				}
			}
			out.close();

			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		} finally {
			// This runs on every exit, so the writer is also closed when an exception skips the
			// close above.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
	}

	@Override
	public boolean exportTo(Presenter progress) {
		try {
			AppContext cx = AppContext.getInstance();

			FileUtil.createDirectory(cx.getWorkingDirectory() + "" + DataFileExporter.strings[4]);

			return writeDataFile(progress);
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
	}

	// string table, decoded once at class load
	static private final String[] strings;
	static {
		// Each pass of the loop XORs str with a five-entry key chosen by index modulo 5, interns
		// the result and stores it in slot si. ph steps through -1, 0, 1, 2, 3 and 4, so slots 0
		// to 5 are filled in order before the labelled break.
		String[] strs = new String[6];
		int si = 0;
		String str = "";
		int ph = -1;
		decode:
		for (;;) {
			char[] cstr = str.toCharArray();
			for (int i = 0, len = cstr.length; i < len; i++) {
				int key;
				switch (i % 5) {
					case 1:
						key = 0x7f;
						break;
					case 2:
						key = 0x72;
						break;
					case 3:
						key = 0x02;
						break;
					case 4:
						key = 0x17;
						break;
					default:
					case 0:
						key = 0x4e;
						break;
				}
				cstr[i] ^= key;
			}
			str = new String(cstr);
			str = str.intern();
			switch (ph) {
				case 0:
					strs[si] = str;
					si = 2;
					str = "";
					ph = 1;
					break;
				case 1:
					strs[si] = str;
					si = 3;
					str = "";
					ph = 2;
					break;
				case 2:
					strs[si] = str;
					si = 4;
					str = "";
					ph = 3;
					break;
				case 3:
					strs[si] = str;
					si = 5;
					str = "";
					ph = 4;
					break;
				case 4:
					strs[si] = str;
					break decode;
				default:
					strs[si] = str;
					si = 1;
					str = "";
					ph = 0;
					break;
			}
		}
		strings = strs;
	}
}
