/**
 * Wraps the given Axis2 and Viewport in a PlotModel and adds two ListenerEntry objects to its
 * listeners: valueList at order 0, and rule, set enabled and visible, at order 9999. A nonzero
 * DebugFlags2.state, read first, increments AppContext.counter.
 */
public class ModelHolder {

  public ModelHolder(final ModelOwner owner, Axis2 model, 
    Viewport plane) {
    int debugState = DebugFlags2.state;
    this.owner = owner;
    label = "";
    valueList = new ViewState2();
    listener = new ListenerEntry();
    rule = new CellState();

    this.model = new PlotModel(plane, model);
    listener.target = valueList;
    listener.order = 0;
    this.model.getListeners().add(listener);
    rule.enabled = true;
    rule.visible = true;final ListenerEntry listener2 = new ListenerEntry();
    listener2.target = rule;
    listener2.order = 9999;

    this.model.getListeners().add(listener2);
    {if (debugState != 0) {AppContext.counter += 1;}}
  }

  final ModelOwner owner;
  public PlotModel model;
  public ViewState2 valueList;
  public ListenerEntry listener;
  public CellState rule;
  public String label;
}
