/*
 * Keeps the ordered layers of one plot. Tile layers supply points and values and draw; event
 * sources draw and take mouse input. paint fits the viewport and axis to all tile layers before
 * drawing any of them, so each frame is scaled to the full content, and dispatch gives input to
 * the topmost layer first. refresh does nothing until component is set.
 */
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JComponent;

public class PlotModel {

	protected Viewport viewport;
	protected Axis2 axis;
	protected ArrayList<ListenerEntry> listeners = new ArrayList<>();
	public JComponent component;

	public PlotModel(Viewport viewport, Axis2 axis) {
		this.viewport = viewport;
		this.axis = axis;
	}

	public ArrayList<ListenerEntry> getListeners() {
		return listeners;
	}

	public void addLayer(Object layer, int order) {
		ListenerEntry entry = new ListenerEntry();
		entry.target = layer;
		entry.order = order;
		listeners.add(entry);
	}

	public void refresh() {
		if (component != null)
			component.repaint();
	}

	protected ArrayList<ListenerEntry> sorted() {
		ArrayList<ListenerEntry> list = new ArrayList<>(listeners);
		// List.sort is stable, so layers with equal order keep the order they were added in;
		// sorting a copy leaves listeners as added.
		list.sort(Comparator.comparingInt(entry -> entry.order));
		return list;
	}

	// Fits the viewport to the layers' points and the axis to their values, then draws the layers from the lowest order up.
	public void paint(Graphics2D g, int width, int height) {
		try {
			ArrayList<ListenerEntry> list = sorted();
			PointList xs = new PointList();
			PointList ys = new PointList();
			PointList values = new PointList();
			for (ListenerEntry entry : list)
				if (entry.target instanceof TileLayer) {
					((TileLayer) entry.target).copyTile(xs, ys, 0);
					((TileLayer) entry.target).fillTile(values, 0);
				}
			// Both point lists must be non-empty to fit the view to content; otherwise it falls
			// back to 0 to 1 in each direction.
			if (xs.size() > 0 && ys.size() > 0)
				viewport.fit(xs.min(), xs.max(), ys.min(), ys.max(), width, height, 10);
			else
				viewport.fit(0, 1, 0, 1, width, height, 10);
			// Without values, the axis keeps the range it had before.
			if (values.size() > 0)
				axis.setRange(values.min(), values.max());
			LinePainter painter = new LinePainter();
			painter.graphics = g;
			painter.viewport = viewport;
			painter.axis = axis;
			// PathBuffer draws only when the stroke width is 0.
			painter.strokeWidth = 0;
			for (ListenerEntry entry : list) {
				if (entry.target instanceof TileLayer)
					((TileLayer) entry.target).drawTile(painter, 0);
				else if (entry.target instanceof EventSource)
					((EventSource) entry.target).draw(painter);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Passes the input to the event sources from the highest order down until one consumes it.
	public void dispatch(InputState input) {
		try {
			ArrayList<ListenerEntry> list = sorted();
			// Walks from the highest order down, the reverse of drawing, so the layer drawn on top
			// sees input first.
			for (int i = list.size() - 1; i >= 0; i--)
				if (list.get(i).target instanceof EventSource) {
					EventSource source = (EventSource) list.get(i).target;
					source.onMouseEvent(input);
					if (source.consumed)
						break;
				}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected PlotSettings settings = new PlotSettings();

	public PlotSettings getSettings() {
		return settings;
	}

	public void clear() {
		listeners.clear();
		refresh();
	}

	public void addGrid(GridModel grid, int order) {
		addLayer(new GridLayer(grid), order);
	}
}
