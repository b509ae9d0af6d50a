/*
 * Implements DbAccess with plain JDBC. SQL is assembled from names passed through q and values
 * bound through prepare, and update and execute commit after each statement. Record methods call
 * records first, so the shared key, name, value table exists before any read or write. sqlType,
 * typeOf and valueOf translate between ColumnType and SQL types, and fill copies a result set into
 * a DataTable2. Nothing in this class opens connection or sets connected to true. Most failures
 * are logged, and many are also rethrown.
 */
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

/*
 * DbAccess over one JDBC connection with auto-commit off: every write commits.
 * Names are quoted as given; the first column of a table holds its ids; the current table is
 * the one last added or renamed. Records are (key, name, value) lines of a records table.
 */
public class BaseConnector implements DbAccess {

	/**
	 * Name of the key, name, value table that all record methods share.
	 */
	protected static final String RECORDS = "RECORDS";

	protected String urlPrefix = "", databaseName, dbName, url;
	protected Connection connection;
	protected boolean connected = false;
	/**
	 * The current table that setById, setAt and getTableCopy act on. It stays null until addTable
	 * or setTableName runs, and those calls fail with a logged exception before then.
	 */
	protected DataTable2 table;

	public BaseConnector() {
	}

	/**
	 * Quoting keeps the name's case and lets it hold spaces or quotes; an embedded double quote is
	 * doubled.
	 */
	protected static String q(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * FloatIBM is stored as REAL like Float; Text and any other type fall to VARCHAR.
	 */
	protected static String sqlType(ColumnType type) {
		switch (type) {
		case Short:
			return "SMALLINT";
		case Int:
			return "INT";
		case Float:
		case FloatIBM:
			return "REAL";
		case Double:
			return "DOUBLE PRECISION";
		default:
			return "VARCHAR";
		}
	}

	/**
	 * BOOLEAN and BIT read back as Int and JDBC FLOAT as Double. So a Double column returns as
	 * Double, while a FloatIBM column returns as Float.
	 */
	protected static ColumnType typeOf(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT:
		case Types.SMALLINT:
			return ColumnType.Short;
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.BOOLEAN:
		case Types.BIT:
			return ColumnType.Int;
		case Types.REAL:
			return ColumnType.Float;
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DECIMAL:
		case Types.NUMERIC:
			return ColumnType.Double;
		default:
			return ColumnType.Text;
		}
	}

	/**
	 * An empty cell becomes null, so the database stores NULL. Short is read through getInt, and
	 * both float types through getFloat.
	 */
	protected static Object valueOf(DataTable2 t, int row, int column) {
		ColumnType type = t.getColumnType(column);
		if (t.isEmpty(row, column))
			return null;
		if (type == ColumnType.Text)
			return t.getText(row, column);
		if (type == ColumnType.Int || type == ColumnType.Short)
			return t.getInt(row, column);
		if (type == ColumnType.Double)
			return t.getDouble(row, column);
		return t.getFloat(row, column);
	}

	/**
	 * Binds the values to the 1-based placeholders in order; the caller closes the statement.
	 */
	protected PreparedStatement prepare(String sql, Object... values) throws Exception {
		PreparedStatement s = connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			s.setObject(i + 1, values[i]);
		return s;
	}

	/**
	 * Returns the changed row count; the statement is closed even when it fails.
	 */
	protected int update(String sql, Object... values) throws Exception {
		try (PreparedStatement s = prepare(sql, values)) {
			int n = s.executeUpdate();
			connection.commit();
			return n;
		}
	}

	/**
	 * Reads the first column of every result row as a string.
	 */
	protected ArrayList<String> strings(String sql, Object... values) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		try (PreparedStatement s = prepare(sql, values); ResultSet r = s.executeQuery()) {
			while (r.next())
				list.add(r.getString(1));
		}
		return list;
	}

	/**
	 * Looks the columns up on every call; a table without columns throws here.
	 */
	protected String idColumn(String tableName) throws Exception {
		return q(listColumns(tableName).get(0));
	}

	/**
	 * IF NOT EXISTS makes this harmless to repeat before each record access.
	 */
	protected void records(String tableName) throws Exception {
		execute("CREATE TABLE IF NOT EXISTS " + q(tableName) + " (\"key\" VARCHAR, \"name\" VARCHAR, \"value\" VARCHAR)");
	}

	/**
	 * Pending work is committed before closing. connected is cleared even when the connection was
	 * already closed or null.
	 */
	public void close() {
		try {
			if (connection != null && !connection.isClosed()) {
				connection.commit();
				connection.close();
			}
			connected = false;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public boolean isOpen() {
		try {
			return connected && connection != null && !connection.isClosed();
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Failures are logged and rethrown, unlike the two-argument form below, which only logs them.
	 */
	public void execute(String sql) throws Exception {
		try (Statement s = connection.createStatement()) {
			s.execute(sql);
			connection.commit();
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	// runs a statement that takes one value as its parameter
	public void execute(String sql, String value) {
		try {
			update(sql, value);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Nothing prevents duplicates: a second insert for the same key and name adds another line.
	 */
	public void insertRecord(String tableName, String key, String name, String value) {
		try {
			records(tableName);
			update("INSERT INTO " + q(tableName) + " VALUES (?, ?, ?)", key, name, value);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Delete then insert leave exactly one line for the key and name; each step commits on its
	 * own.
	 */
	public void setEnum(String key, String name, ColumnType kind) {
		try {
			records(RECORDS);
			update("DELETE FROM " + q(RECORDS) + " WHERE \"key\" = ? AND \"name\" = ?", key, name);
			insertRecord(RECORDS, key, name, kind.name());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Changes only lines that already exist; an absent pair stays absent.
	 */
	public void updateEnum(String key, String name, ColumnType kind) throws Exception {
		try {
			records(RECORDS);
			update("UPDATE " + q(RECORDS) + " SET \"value\" = ? WHERE \"key\" = ? AND \"name\" = ?", kind.name(), key, name);
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public void setEnumIfAbsent(String key, String name, ColumnType kind) {
		try {
			records(RECORDS);
			if (strings("SELECT \"value\" FROM " + q(RECORDS) + " WHERE \"key\" = ? AND \"name\" = ?", key, name).isEmpty())
				insertRecord(RECORDS, key, name, kind.name());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * NaN when no line exists or the value does not parse; with several lines, the first one
	 * returned wins.
	 */
	public double readDouble(String key, String name) {
		try {
			records(RECORDS);
			ArrayList<String> v = strings("SELECT \"value\" FROM " + q(RECORDS) + " WHERE \"key\" = ? AND \"name\" = ?", key, name);
			return v.isEmpty() ? Double.NaN : Double.parseDouble(v.get(0).trim());
		} catch (Exception e) {
			ErrorLog.log(e);
			return Double.NaN;
		}
	}

	public DataTable2 getTable() throws Exception {
		return table;
	}

	/**
	 * Reads the current table again from the database into a new ColumnTable.
	 */
	public DataTable2 getTableCopy() throws Exception {
		try (Statement s = connection.createStatement()) {
			return readRows(table.getName(), s.executeQuery("SELECT * FROM " + q(table.getName())));
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	/**
	 * Lines come back in insertion order by _ROWID_. A failure yields whatever was read so far,
	 * possibly nothing.
	 */
	public Hasher getRecord(String key) {
		Hasher rec = new Hasher();
		try {
			records(RECORDS);
			try (PreparedStatement s = prepare("SELECT \"name\", \"value\" FROM " + q(RECORDS) + " WHERE \"key\" = ? ORDER BY _ROWID_", key);
					ResultSet r = s.executeQuery()) {
				while (r.next())
					rec.set(r.getString(1), r.getString(2));
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return rec;
	}

	/**
	 * The delete and the batched inserts share one commit, so the key's old lines are replaced
	 * together.
	 */
	public void setRecord(String key, Hasher rec) {
		try {
			records(RECORDS);
			try (PreparedStatement s = prepare("DELETE FROM " + q(RECORDS) + " WHERE \"key\" = ?", key);
					PreparedStatement ins = prepare("INSERT INTO " + q(RECORDS) + " VALUES (?, ?, ?)")) {
				s.executeUpdate();
				for (Map.Entry<String, String> v : rec.values.entrySet()) {
					ins.setString(1, key);
					ins.setString(2, v.getKey());
					ins.setString(3, v.getValue());
					ins.addBatch();
				}
				ins.executeBatch();
				connection.commit();
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Adds the STATE column when it is missing, then writes the state into every row of the table.
	 */
	public void setRowState(DataTable2 rows, int state) throws Exception {
		try {
			execute("ALTER TABLE " + q(rows.getName()) + " ADD COLUMN IF NOT EXISTS \"STATE\" INT");
			update("UPDATE " + q(rows.getName()) + " SET \"STATE\" = ?", state);
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	/**
	 * Updates every row whose first column equals id, with the id bound as a string.
	 */
	protected void setById(String column, String id, Object v) throws Exception {
		try {
			update("UPDATE " + q(table.getName()) + " SET " + q(column) + " = ? WHERE " + idColumn(table.getName()) + " = ?", v, id);
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public void setInt(String column, String id, int v) throws Exception {
		setById(column, id, v);
	}

	public void setDouble(String column, String id, double v) throws Exception {
		setById(column, id, v);
	}

	public void setBoolean(String column, String id, boolean v) throws Exception {
		setById(column, id, v ? 1 : 0);
	}

	// sets the value in the row-th of the rows that carry this id
	protected void setAt(String column, String id, int row, Object v) throws Exception {
		try {
			String t = q(table.getName());
			// row is a 0-based offset, in _ROWID_ order, among the matching rows, so row 2 updates
			// the third match. Past the last match the subquery is NULL and nothing changes.
			update("UPDATE " + t + " SET " + q(column) + " = ? WHERE _ROWID_ = (SELECT _ROWID_ FROM " + t + " WHERE "
					+ idColumn(table.getName()) + " = ? ORDER BY _ROWID_ OFFSET ? ROWS FETCH NEXT 1 ROW ONLY)", v, id, row);
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public void setDoubleAt(String column, String id, int row, double v) throws Exception {
		setAt(column, id, row, v);
	}

	public void setIntAt(String column, String id, int row, int v) throws Exception {
		setAt(column, id, row, v);
	}

	/**
	 * CREATE TABLE has no IF NOT EXISTS, so an existing name throws. All rows go in one batch with
	 * one commit, and the table becomes current only after that succeeds.
	 */
	public void addTable(DataTable2 t) throws Exception {
		try {
			int n = t.getColumnCount();
			StringBuilder create = new StringBuilder(), insert = new StringBuilder();
			for (int c = 0; c < n; c++) {
				create.append(c > 0 ? ", " : "").append(q(t.getColumnName(c))).append(' ').append(sqlType(t.getColumnType(c)));
				insert.append(c > 0 ? ", ?" : "?");
			}
			execute("CREATE TABLE " + q(t.getName()) + " (" + create + ")");
			try (PreparedStatement s = prepare("INSERT INTO " + q(t.getName()) + " VALUES (" + insert + ")")) {
				for (int row = 0; row < t.rowCount(); row++) {
					for (int c = 0; c < n; c++)
						s.setObject(c + 1, valueOf(t, row, c));
					s.addBatch();
				}
				s.executeBatch();
				connection.commit();
			}
			table = t;
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public void dropTable(String tableName) throws Exception {
		execute("DROP TABLE " + q(tableName));
	}

	/**
	 * True when at least one row's first column equals key.
	 */
	public boolean hasEntry(String tableName, String key) throws Exception {
		try {
			return !strings("SELECT 1 FROM " + q(tableName) + " WHERE " + idColumn(tableName) + " = ?", key).isEmpty();
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public void removeEntry(String tableName, String key) throws Exception {
		try {
			update("DELETE FROM " + q(tableName) + " WHERE " + idColumn(tableName) + " = ?", key);
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	/**
	 * Exact, case-sensitive match against listTables, which covers only base tables of the
	 * connection's current schema.
	 */
	public boolean tableExists(String tableName) throws Exception {
		return listTables().contains(tableName);
	}

	public ArrayList<String> listTables() throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		DatabaseMetaData md = connection.getMetaData();
		try (ResultSet r = md.getTables(null, connection.getSchema(), "%", new String[] { "TABLE" })) {
			while (r.next())
				list.add(r.getString("TABLE_NAME"));
		} catch (Exception e) { ErrorLog.log(e); throw e; }
		return list;
	}

	public ArrayList<String> listColumns(String tableName) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		// WHERE 1 = 0 returns no rows, only the metadata that carries the column labels.
		try (Statement s = connection.createStatement(); ResultSet r = s.executeQuery("SELECT * FROM " + q(tableName) + " WHERE 1 = 0")) {
			ResultSetMetaData md = r.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				list.add(md.getColumnLabel(i));
		} catch (Exception e) { ErrorLog.log(e); throw e; }
		return list;
	}

	public ArrayList<String> listValues(String column, String tableName) throws Exception {
		try {
			return strings("SELECT DISTINCT " + q(column) + " FROM " + q(tableName) + " ORDER BY 1");
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public DataTable2 queryRows(String name, String sql, int maxRows) throws Exception {
		try (Statement s = connection.createStatement()) {
			// JDBC treats 0 as no row limit.
			s.setMaxRows(maxRows);
			return readRows(name, s.executeQuery(sql));
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	public DataTable2 readRows(String tableName, ResultSet results) throws Exception {
		DataTable2 t = new ColumnTable();
		fill(t, tableName, results);
		return t;
	}

	/**
	 * Appends to t without clearing it. Columns already in t are matched by label, and others are
	 * added with the type typeOf gives. NULLs become an empty string or NaN, and the result set is
	 * closed when done.
	 */
	protected void fill(DataTable2 t, String tableName, ResultSet results) throws Exception {
		try (ResultSet r = results) {
			t.setName(tableName);
			ResultSetMetaData md = r.getMetaData();
			int[] cols = new int[md.getColumnCount()];
			for (int i = 0; i < cols.length; i++) {
				String label = md.getColumnLabel(i + 1);
				cols[i] = t.hasColumn(label) ? t.columnIndex(label) : t.addColumn(label, typeOf(md.getColumnType(i + 1)));
			}
			while (r.next()) {
				int row = t.addRow();
				for (int i = 0; i < cols.length; i++) {
					if (t.getColumnType(cols[i]) == ColumnType.Text)
						t.setValue(row, cols[i], r.getString(i + 1) == null ? "" : r.getString(i + 1));
					else
						t.setValue(row, cols[i], r.getObject(i + 1) == null ? Double.NaN : r.getDouble(i + 1));
				}
			}
		}
	}

	/**
	 * Renames in the database first, so if that throws, the in-memory name and the current table
	 * stay as they were.
	 */
	public void setTableName(DataTable2 t, String tableName) throws Exception {
		execute("ALTER TABLE " + q(t.getName()) + " RENAME TO " + q(tableName));
		t.setName(tableName);
		table = t;
	}

	/**
	 * Same as fill, but a failure is only logged.
	 */
	public void fillTable(DataTable2 t, String tableName, ResultSet results) {
		try {
			fill(t, tableName, results);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public int countRows(String tableName) throws Exception {
		try {
			// COUNT(*) comes back as text through strings and is parsed.
			return Integer.parseInt(strings("SELECT COUNT(*) FROM " + q(tableName)).get(0));
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}

	/**
	 * IF NOT EXISTS here and IF EXISTS in dropColumn let these run when the column is already
	 * present or already gone.
	 */
	public void addColumn(String tableName, String column, ColumnType type) throws Exception {
		execute("ALTER TABLE " + q(tableName) + " ADD COLUMN IF NOT EXISTS " + q(column) + " " + sqlType(type));
	}

	public void dropColumn(String tableName, String column) throws Exception {
		execute("ALTER TABLE IF EXISTS " + q(tableName) + " DROP COLUMN IF EXISTS " + q(column));
	}

	// writes the column into the database table of the same name, row by row in stored order
	public void writeColumn(DataTable2 t, String column) throws Exception {
		try {
			int c = t.columnIndex(column);
			// Pairs the i-th in-memory row with the i-th stored row by _ROWID_; with 10 rows
			// stored and 8 in memory, only the first 8 are written.
			ArrayList<String> ids = strings("SELECT _ROWID_ FROM " + q(t.getName()) + " ORDER BY _ROWID_");
			try (PreparedStatement s = prepare("UPDATE " + q(t.getName()) + " SET " + q(column) + " = ? WHERE _ROWID_ = ?")) {
				for (int row = 0; row < Math.min(ids.size(), t.rowCount()); row++) {
					s.setObject(1, valueOf(t, row, c));
					s.setLong(2, Long.parseLong(ids.get(row)));
					s.addBatch();
				}
				s.executeBatch();
				connection.commit();
			}
		} catch (Exception e) { ErrorLog.log(e); throw e; }
	}
}
