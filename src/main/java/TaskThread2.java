/**
 * Thread that runs its task's execute once when started and reports any exception to ErrorLog
 * rather than letting it end the thread.
 */
public class TaskThread2 extends Thread {
	protected Task2 task;
	final TaskOwner owner;

	public TaskThread2(TaskOwner owner, Task2 task) {
		super();
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			this.task.execute();
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}
}
