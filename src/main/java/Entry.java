/**
 * Plain settings for one named entry: position, column and value types, a FlagType mode and a
 * limit. An entry starts enabled with weight 1.0, because the constructor leaves those two fields
 * alone.
 */
public class Entry {

	public String name;
	public int position;
	public ColumnType columnType;
	public ColumnType valueType;
	public FlagType mode;
	public int limit;
	public boolean enabled = true;
	public double weight = 1.0;

	public Entry(String name, ColumnType columnType, ColumnType valueType, int position, FlagType mode, int limit) {
		this.name = name;
		this.columnType = columnType;
		this.valueType = valueType;
		this.position = position;
		this.mode = mode;
		this.limit = limit;
	}
}
