/*
 * State bundle for a worker owner: three fresh data sets, a left and a right filter, a path
 * buffer, click handlers for mouse buttons 1 and 2, and a coordinate tracker. marker and limiter
 * stay null until assigned.
 */
import java.awt.event.MouseEvent;

public class WorkerState {
	public int lastIndex;
	public DataSet primarySession;
	public DataSet secondarySession;
	public DataSet tertiarySession;
	public Filter leftFilter;
	public Filter rightFilter;
	public PathBuffer pathBuffer;
	public MouseClickHandler primaryQueue;
	public MouseCoordinateTracker cursorPath;
	public MouseClickHandler secondaryQueue;
	public Marker marker;
	public DataFilter limiter;
	final WorkerOwner owner;

	protected WorkerState(WorkerOwner owner) {
		boolean buildFlag = BuildFlags.flag;
		this.owner = owner;
		this.lastIndex = -9999;
		this.primarySession = new DataSet();
		this.secondarySession = new DataSet();
		this.tertiarySession = new DataSet();
		this.leftFilter = new Filter();
		this.rightFilter = new Filter(true);
		this.pathBuffer = new PathBuffer();
		this.primaryQueue = new MouseClickHandler(MouseEvent.BUTTON1);
		this.cursorPath = new MouseCoordinateTracker();
		this.secondaryQueue = new MouseClickHandler(MouseEvent.BUTTON2);
		// lastIndex starts at -9999; when BuildFlags.flag is set, each construction also
		// increments AppContext.counter.
		if (buildFlag) {
			int count = AppContext.counter;
			count++;
			AppContext.counter = count;
		}
	}
}
