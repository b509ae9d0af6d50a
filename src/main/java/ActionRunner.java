/*
 * Starts the event's queued items on one worker thread, repeating the run passes times; returns
 * null when nothing is queued or starting fails.
 */
import java.util.ArrayList;

public class ActionRunner {

	protected static ActionRunner instance = new ActionRunner();

	public static ActionRunner instance() {
		return instance;
	}

	public WorkerThread run(int passes, int first) {
		try {
			ArrayList<SerializableItem> queued = AppContext.getInstance().getEvent().getItems();
			ArrayList<SerializableItem> tasks = new ArrayList<SerializableItem>();
			// first is 1-based, 0 acting as 1: first 2 and passes 2 over a, b, c queue b, c, b, c.
			for (int pass = 0; pass < passes; pass++)
				for (int k = Math.max(first - 1, 0); k < queued.size(); k++)
					tasks.add(queued.get(k));
			if (tasks.isEmpty())
				return null;
			return AppContext.getInstance().start(tasks);
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}
}
