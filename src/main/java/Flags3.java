/**
 * Public settings plus a static controlFlag; sizeValue starts at 25 and mode at 1, and the other
 * fields take Java defaults.
 */
public class Flags3 {

	public static int controlFlag;

	public ColumnSchema schema = new ColumnSchema();
	public String dataSelection;
	public String statsInput;
	public int choice;
	public float sizeValue = 25;
	public boolean enabled;
	public int mode = 1;
	public int limit;
}
