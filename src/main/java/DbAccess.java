/*
 * Declares the database operations the program relies on: connection state and URL, record, enum
 * and number values addressed by string keys, whole-table reads into DataTable2, table and column
 * schema changes, and raw SQL. The getters for connection state and the plain record and enum
 * setters declare no checked exception. Every method from setRowState on, apart from
 * setEnumIfAbsent and fillTable, declares throws Exception, so callers must handle or pass on
 * failures.
 */
import java.sql.ResultSet;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////////////
public interface DbAccess 
{
    public void close();
    public boolean isOpen();
    public String getUrl();
    
    /**
     * This execute overload takes a value next to the SQL and declares no checked exception,
     * unlike the single-argument execute(sql) further down.
     */
    public void execute(String sql, String value);
    public void insertRecord(String tableName, String key, String name, String value);
    public void setEnum(String key, String name, ColumnType kind);
    public double readDouble(String key, String name);
    public DataTable2 getTable() throws Exception;
    public DataTable2 getTableCopy() throws Exception;
    public Hasher getRecord(String key);
    public void setRecord(String key, Hasher rec);
    public void setRowState(DataTable2 rows, int state) throws Exception;
    public void setInt(String idColumn, String idValue, int v) throws Exception;
    public void setDouble(String idColumn, String idValue, double v) throws Exception;
    public void setBoolean(String idColumn, String idValue, boolean v) throws Exception;
    public void updateEnum(String column, String key, ColumnType kind) throws Exception;
    public void setEnumIfAbsent(String column, String key, ColumnType kind);
    public void addTable(DataTable2 table) throws Exception;
    public void dropTable(String fileName) throws Exception;
    public boolean hasEntry(String tableName, String key) throws Exception;     
    public void removeEntry(String tableName, String key) throws Exception;
    public boolean tableExists(String tableName) throws Exception;
    public ArrayList<String> listTables() throws Exception;
    public ArrayList<String> listColumns(String name) throws Exception;
    public ArrayList<String> listValues(String idColumn, String type) throws Exception;
    public DataTable2 queryRows(String sql, String action, int start) throws Exception;
    /**
     * readRows and fillTable both consume a ResultSet, but only readRows returns a DataTable2 and
     * declares Exception; fillTable writes into the table it is given.
     */
    public DataTable2 readRows(String tableName, ResultSet results) throws Exception;
    public void setTableName(DataTable2 table, String tableName) throws Exception;
    public void fillTable(DataTable2 table, String tableName, ResultSet results);
    public int countRows(String tableName) throws Exception;
    /**
     * These two take a row number on top of the id column and id value that setDouble and setInt
     * use.
     */
    public void setDoubleAt(String idColumn, String idValue, int row, double v) throws Exception;
    public void setIntAt(String idColumn, String idValue, int row, int v) throws Exception;
    public void execute(String sql) throws Exception;
    public void addColumn(String tableName, String column, ColumnType type) throws Exception;
    public void dropColumn(String tableName, String column) throws Exception;
    public void writeColumn(DataTable2 table, String column) throws Exception;
}
//////////////////////////////////////////////////////////////////////////////////////
