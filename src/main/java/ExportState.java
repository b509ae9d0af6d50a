/**
 * One public static switch, false until some code sets it.
 */
public class ExportState {

	public static boolean active;
}
