/**
 * Holds one global int flag in a static field.
 */
public class RecordFlags {
	public static int flowFlag;
}
