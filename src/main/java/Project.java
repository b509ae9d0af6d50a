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

	/** Loads a delimited text file whose first line names the columns into a new trace table. */
	public void load(File file) throws Exception {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		String[] header;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line = reader.readLine();
			if (line == null)
				throw new Exception("empty file " + file);
			String delimiter = line.contains("\t") ? "\t" : line.contains(";") ? ";" : line.contains(",") ? "," : "\\s+";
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
			for (int c = 0; c < header.length && c < values.length; c++)
				loaded.setValue(row, c, values[c].trim());
		}
		loaded.commit();
		table = loaded;
		this.file = file;
	}

	protected static ColumnType typeOf(ArrayList<String[]> rows, int column) {
		ColumnType type = ColumnType.Int;
		for (String[] values : rows) {
			if (column >= values.length || values[column].trim().isEmpty())
				continue;
			String value = values[column].trim();
			try {
				Integer.parseInt(value);
			} catch (NumberFormatException notInt) {
				try {
					Double.parseDouble(value);
					type = ColumnType.Double;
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
		return new PickSet(table);
	}
}
