/**
 * One-method contract for work run by execute, which may throw any Exception.
 */
public interface Task {
	public void execute() throws Exception;
}
