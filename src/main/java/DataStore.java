/*
 * Declares the contract for a column-based record store. A store binds to a DataFile table or
 * opens a DataSet source, defines and looks up columns by name, index and type, and reads and
 * writes values addressed by a record index and a variable index. Single flags are also addressed
 * by a bit index. A store also writes headers, fields, observations and records for a data set,
 * and offers open, flush, rewind, finish and close. Most of the read and write methods declare a
 * checked Exception, so callers must handle or pass it on.
 */
import java.util.ArrayList;
import java.util.logging.Logger;

public interface DataStore
{
	public int countForSource(DataSet source) throws Exception;

	public void bindTable(DataFile table) throws Exception;

	/**
	 * Returns an int for the added column, and may throw for a name or type the store refuses.
	 */
	public int addColumn(String name, ColumnType type) throws Exception;

	public int getColumnCount();

	public boolean hasColumn(String columnName);

	public int indexOfColumn(String tag);

	public String getColumnName(int index);

	public ColumnType getColumnType(int i);

	public ArrayList<String> getColumnNames();

	public ArrayList<String> getValuesFor(String tag);

	public void putOption(String name, String value);

	public void setScaledOption(String key, String value, float scale);

	public void openSource(DataSet source) throws Exception;

	public void setLogger(Logger value) throws Exception;

	/**
	 * readFlag, writeFlagged and hasValue address one bit of a variable's value in a record
	 * through bitIndex.
	 */
	boolean readFlag(long index, int variableIndex, int bitIndex) throws Exception;

	float readFloat(long index, int variableIndex) throws Exception;

	int readInt(long index, int variableIndex) throws Exception;

	String readString(long index, int variableIndex);

	void writeHeader(DataSet dataset, String folder);

	/**
	 * Callers can ask this before addColumn to learn whether a ColumnType is stored at all.
	 */
	boolean isTypeSupported(ColumnType type) throws Exception;
	
	void open() throws Exception;

	void close() throws Exception;

	String getName();

	void writeRecordAt(DataSet dataset, long r, int recordCount) throws Exception;

	void writeObservation(DataSet dataset, Observation reader, int i) throws Exception;

	void writeField(DataSet dataset, String tag, int fileOffset, int recordDelta, String units, int digits, int digitsDelta) throws Exception;

	void writeLongs(DataSet dataset, long[] temp, int iRecord) throws Exception;
	
	void writeText(DataSet dataset, String temp, int iRecord, int vi) throws Exception;
	
	void finish(DataSet dataset) throws Exception;
	
	void readRecordInto(DataFile target, long record, int readFlags) throws Exception;

	/**
	 * writeFloat and writeInt take a long offset, where the read methods take a long record index.
	 */
	public void writeFloat(long offset, int variableIndex, float value) throws Exception;
	public void writeInt(long offset, int variableIndex, int value) throws Exception;

	public void flush() throws Exception;

	/**
	 * getPosition and rewind expose and reset the store's current place in its records.
	 */
	public long getPosition();

	public void rewind() throws Exception;

	public void attachLogger(Logger value) throws Exception;

	public int getRecordCount();

	public void setFloat(int position, float value);

	public void writeFlagged(long index, int variableIndex, int bitIndex, boolean flag) throws Exception;

	public void setStrict(boolean value);

	public boolean hasValue(long index, int variableIndex, int bitIndex) throws Exception;

}
