/**
 * A single static mode, shared by all code that reads or writes it.
 */
public class PaintState {

	public static int mode;
}
