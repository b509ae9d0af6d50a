/**
 * A unit of work run by execute, which may throw any exception.
 */
public interface Job {
	public void execute() throws Exception;
}
