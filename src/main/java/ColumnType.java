/**
 * Column value types, each with a width in bytes (0 for text) and a display name equal to the
 * constant's name.
 */
public enum ColumnType {
	Short(2), Int(4), Float(4), Double(8), Text(0), FloatIBM(4);

	public final String Description;
	public final int size;

	ColumnType(int size) {
		this.size = size;
		this.Description = name();
	}
}
