import java.awt.event.MouseEvent;

/**
 * Groups workspace state bound to its owning WorkspaceView: settings, an empty selection, a
 * filter, a path buffer, and click handlers for mouse buttons 1 and 2.
 */
public class WorkspaceModel {
	public AppFlags settings;
	public DataSet selection;
	public Filter itemList;
	public PathBuffer itemOrder;
	public MouseClickHandler inputA;
	public MouseClickHandler inputB;
	final WorkspaceView owner;
	
	protected WorkspaceModel(WorkspaceView outer) {
		this.owner = outer;
		
		settings = new AppFlags();
		selection = null;
		itemList = new Filter();
		itemOrder = new PathBuffer();
		inputA = new MouseClickHandler(MouseEvent.BUTTON1);
		inputB = new MouseClickHandler(MouseEvent.BUTTON2);
		
	}

}
