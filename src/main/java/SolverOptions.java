/**
 * A single static mode integer, shared process-wide by every caller.
 */
public class SolverOptions {

	public static int mode;
}
