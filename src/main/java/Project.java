/*
 * Holds the open project's trace table and data set, and replaces them when a file is loaded. A
 * SEG-Y file fills the data set and becomes a table of trace ids and header fields. Any other file
 * is read as delimited text with a header line. A new table is only swapped in, together with the
 * file it came from, after it is fully built and committed. The project also keeps the named data
 * sources, the flow simulation and a fresh pick set over the current table.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class Project {
	protected DataTable3 table = new MemoryTable();
	protected DataSet dataSet = new DataSet();

	public DataTable3 getTable() {
		return table;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	/**
	 * Loads a SEG-Y file into the data set (one trace a record, with its samples) and a new trace table (one row a
	 * trace: its id, then the header fields the reader's schema reads); else a delimited text file whose first line
	 * names the columns into a new trace table.
	 */
	public void load(File file) throws Exception {
		if (SegyReader.isSegy(file)) {
			SegyReader segy = new SegyReader();
			segy.path = file.getPath();
			// The data set is emptied before reading, so a read that fails part way leaves it
			// holding only what was read.
			dataSet.clear(false);
			segy.read(dataSet, 0, segy.getTraceCount(), true, true);
			MemoryTable loaded = new MemoryTable();
			loaded.addColumn("id", ColumnType.Int);
			for (int c = 0; c < dataSet.getSchema().getColumnCount(); c++)
				loaded.addColumn(dataSet.getSchema().getColumn(c).name, dataSet.getSchema().getColumn(c).type);
			for (int t = 0; t < dataSet.size(); t++) {
				long row = loaded.addRow();
				loaded.setValue(row, 0, dataSet.get(t).id);
				// Table column c holds schema column c - 1, because column 0 holds the trace id.
				for (int c = 1; c < loaded.getColumnCount(); c++)
					loaded.setValue(row, c, dataSet.get(t).getValues().getDouble(c - 1));
			}
			loaded.commit();
			table = loaded;
			this.file = file;
			return;
		}
		ArrayList<String[]> rows = new ArrayList<String[]>();
		String[] header;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line = reader.readLine();
			if (line == null)
				throw new Exception("empty file " + file);
			// The first line picks the delimiter for the whole file: tab, else semicolon, else
			// comma, else any run of whitespace. For example, a header "a;b,c" splits on
			// semicolons into "a" and "b,c".
			String delimiter = line.contains("\t") ? "\t" : line.contains(";") ? ";" : line.contains(",") ? "," : "\\s+";
			// A limit of -1 keeps trailing empty fields, so "x,y," gives three column names.
			header = line.trim().split(delimiter, -1);
			while ((line = reader.readLine()) != null)
				if (!line.trim().isEmpty())
					rows.add(line.trim().split(delimiter, -1));
		}
		MemoryTable loaded = new MemoryTable();
		for (int c = 0; c < header.length; c++)
			loaded.addColumn(header[c].trim(), typeOf(rows, c));
		for (String[] values : rows) {
			long row = loaded.addRow();
			// Values past the header's width are dropped, and a short row leaves its last cells
			// unset.
			for (int c = 0; c < header.length && c < values.length; c++)
				loaded.setValue(row, c, values[c].trim());
		}
		loaded.commit();
		// The data set is cleared only after the text table is built, so it no longer holds traces
		// from an earlier SEG-Y load.
		dataSet.clear(false);
		table = loaded;
		this.file = file;
	}

	// Int, then Float for numbers written as floats (ending in f), Double for other numbers, else Text
	protected static ColumnType typeOf(ArrayList<String[]> rows, int column) {
		// The type starts at Int and only widens. A value that fails integer parsing but parses as
		// a number makes the column Float if it ends in f and no Double was seen, and Double
		// otherwise. The first non-number returns Text at once. Blank and missing cells are
		// skipped, so an all-blank column stays Int. For "1", "2.5f", "3" the result is Float; for
		// "2.5f", "4.0" it is Double.
		ColumnType type = ColumnType.Int;
		for (String[] values : rows) {
			if (column >= values.length || values[column].trim().isEmpty())
				continue;
			String value = values[column].trim();
			String number = value.endsWith("f") ? value.substring(0, value.length() - 1) : value;
			try {
				Integer.parseInt(value);
			} catch (NumberFormatException notInt) {
				try {
					Double.parseDouble(number);
					type = value.endsWith("f") && type != ColumnType.Double ? ColumnType.Float : ColumnType.Double;
				} catch (NumberFormatException notNumber) {
					return ColumnType.Text;
				}
			}
		}
		return type;
	}

	protected java.util.LinkedHashMap<String, DataSource> sources = new java.util.LinkedHashMap<String, DataSource>();

	public ArrayList<String> getSourceNames() {
		return new ArrayList<String>(sources.keySet());
	}

	public DataSource getSource(String name) {
		return sources.get(name);
	}

	protected File file;

	// The file the trace table was loaded from, null before a load.
	public File getFile() {
		return file;
	}

	protected FlowSimulation flow = new FlowSimulation();

	// The flow of the open data: the pair series of its traces and its two node sides, built by a flow run.
	public FlowSimulation getFlow() {
		return flow;
	}

	// The series of the flow, one a segment; none before a flow run built the pair series.
	public int getSeriesCount() {
		return flow.series == null ? 0 : flow.segmentCount;
	}

	public PickSet getPicks() {
		// Each call builds a new pick set over whatever table is current.
		return new PickSet(table);
	}
}
