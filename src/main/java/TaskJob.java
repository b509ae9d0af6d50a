/*
 * Runs a list of tasks one after another on the calling thread, each with its own progress view
 * registered in DataManager under a new key. For each task it resets the status fields and calls
 * exportTo with the view as presenter. It then sets Done or Failed and the matching entry state,
 * and closes the view later on the event thread; a failure also shows its message in a dialog. The
 * chain stops at the first task that does not return true or that sets loaded.
 */
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TaskJob implements Job, JobManager {

	/**
	 * Static, so keys run "1", "2" and so on across all jobs and never repeat within a process.
	 */
	protected static AtomicInteger runs = new AtomicInteger();

	protected ArrayList<SerializableItem> tasks;

	public TaskJob(ArrayList<SerializableItem> tasks) {
		this.tasks = tasks;
	}

	public void execute() throws Exception {
		for (SerializableItem task : tasks)
			if (!runTask(task))
				break;
	}

	protected boolean runTask(SerializableItem task) throws Exception {
		// A task without a parent runs against the current project's flow.
		if (task.parent == null)
			task.parent = AppContext.getInstance().getProject().getFlow();
		ProgressView view = new ProgressView(task);
		view.key = Integer.toString(runs.incrementAndGet());
		view.entry.setState(JobState.Working);
		DataManager.getInstance().put(view.key, view.entry);
		// invokeAndWait throws when called on the event dispatch thread, so execute must run on
		// another thread.
		SwingUtilities.invokeAndWait(() -> view.open());
		task.status = Status.Running;
		task.progress = 0;
		task.failed = false;
		task.errorMessage = "";
		task.loaded = false;
		boolean ok = false;
		try {
			ok = task.exportTo(view);
		}
		catch (Exception e) {
			ErrorLog.log(e);
			task.errorMessage = e.getMessage();
		}
		// A task that returns false but sets loaded is not failed: it ends Done and
		// FinishedHalted, yet the chain still stops.
		if (!ok && !task.loaded)
			task.failed = true;
		task.status = task.failed ? Status.Failed : Status.Done;
		if (task.failed)
			view.entry.setError(new Exception(task.errorMessage));
		else
			view.entry.setState(task.loaded ? JobState.FinishedHalted : JobState.FinishedSuccess);
		// The view closes on the event thread after this method has already returned.
		SwingUtilities.invokeLater(() -> view.close());
		if (task.failed)
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MainFrame.getInstance(),
					task.errorMessage, task.name, JOptionPane.ERROR_MESSAGE));
		return ok && !task.loaded;
	}
}
