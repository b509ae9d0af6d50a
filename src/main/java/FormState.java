/**
 * Holds one static int, mode, with no behaviour of its own.
 */
public class FormState {

	public static int mode;
}
