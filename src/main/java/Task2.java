/**
 * The same execute contract as Task, declared as a separate, unrelated interface.
 */
public interface Task2 {
	public void execute() throws Exception;
}
