/*
 * Tile layer that keeps a list of line segments in data coordinates and draws each one through the
 * painter's viewport with a shared stroke and color, which default to semi-transparent red at
 * width 6. Segments are added one Bounds at a time and cleared all at once by clearSegments.
 * copyTile exports their end coordinates, and fillTile draws nothing.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class SegmentLayer implements TileLayer
{
	protected ArrayList<Bounds> segments = new ArrayList();
	public Color lineColor;
	public BasicStroke lineStroke;

	public void addSegment(double minX, double minY, double maxX, double maxY) {
		try {
			this.segments.add(new Bounds(this, minX, minY, maxX, maxY));
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	public void clearSegments() {
		this.segments.clear();
	}

	@Override
	public boolean isLoaded(int level) {
		return false;
	}

	@Override
	public int getLevel(int level) {
		return 0;
	}

	@Override
	public void drawTile(LinePainter painter, int level) {
		boolean debug = DebugFlags.flag;
		try {
			LinePainter current = painter;
			// Unless DebugFlags.flag is set, nothing is drawn when the painter's strokeWidth is
			// nonzero.
			if (!debug) {
				if (current.strokeWidth != 0) {
					return;
				}
				current = painter;
			}
			Axis2 axis = current.axis;
			Viewport viewport = painter.viewport;
			Graphics2D graphics = painter.graphics;
			graphics.setStroke(this.lineStroke);
			graphics.setColor(this.lineColor);
			double scaleX = viewport.getScaleX();
			double offsetX = viewport.getOffsetX();
			double scaleY = viewport.getScaleY();
			double offsetY = viewport.getOffsetY();
			for (Bounds bounds : this.segments) {
				// Maps data to pixels and truncates to int; for example, scaleX 2, offsetX 10 and
				// minX 5.6 give x1 = 21.
				int x1 = (int) (scaleX * bounds.minX + offsetX);
				int y1 = (int) (scaleY * bounds.minY + offsetY);
				int x2 = (int) (scaleX * bounds.maxX + offsetX);
				int y2 = (int) (scaleY * bounds.maxY + offsetY);
				try {
					graphics.drawLine(x1, y1, x2, y2);
					if (!debug && !debug) {
						continue;
					}
					return;
				} catch (Exception ex) {
					throw ex;
				}
			}
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	@Override
	public void fillTile(PointList points, int level) {
	}

	@Override
	public void copyTile(PointList xs, PointList ys, int level) {
		boolean debug = DebugFlags.flag;
		try {
			// Each segment appends two x values and two y values, so both lists grow by two per
			// segment, with endpoints at matching positions.
			for (Bounds bounds : this.segments) {
				try {
					xs.add(bounds.minX);
					xs.add(bounds.maxX);
					ys.add(bounds.minY);
					ys.add(bounds.maxY);
					if (!debug && !debug) {
						continue;
					}
					return;
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	public SegmentLayer() {
		this.lineColor = new Color(255, 0, 0, 128);
		this.lineStroke = new BasicStroke(6.0F);
	}
}
