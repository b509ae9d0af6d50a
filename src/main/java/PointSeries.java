import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Keeps parallel arrays of point positions, values and group numbers and serves them as a
 * TileLayer: drawTile maps each point through the painter's viewport and fills a circle or square,
 * copyTile appends the positions to point lists, and fillTile appends the values. allocate creates
 * all five arrays together, so it must run before the setters. A series built from a DataSeries
 * switches to rectMode, which draws plain circles and withholds values from fillTile. isLoaded
 * reports the dirty flag, which allocate and markDirty set and a completed drawTile clears.
 */
public class PointSeries implements TileLayer {
	protected double[] xs;
	protected double[] ys;
	protected double[] vx;
	protected double[] vy;
	protected int[] groups;
	protected boolean dirty = true;
	protected ChartType shape = ChartType.FilledOval;
	public Color color = Color.BLUE;
	public int size = 5;
	public boolean enabled = true;
	protected boolean rectMode = false;
	
	/**
	 * With Debug2.flowFlag false, point i gets x = i, y = 2i and both values i, so count 3 gives
	 * (0,0), (1,2), (2,4); a count below 1 returns a series with no arrays.
	 */
	public static PointSeries createSample(int count){// Creates sample points along a straight line
		boolean flowFlag = Debug2.flowFlag;
		try {
			PointSeries points = new PointSeries();
			int i = 0;
			points.allocate(count);
			while (i < count) {
				points.setXs(i, i);
				points.setYs(i, 2*i);
				points.setVx(i, i);
				if (flowFlag) {
					return points;
				}
				points.setVy(i, i);
				i++;			
			}

			return points;
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}

		
	}
	public PointSeries() {	}
			
	/**
	 * An empty series returns before allocating, leaving the arrays null so hasPoints reports
	 * false; otherwise every x and y is copied, the values are zeroed, and the point gets a
	 * half-transparent red, a filled oval shape and size 11.
	 */
	public PointSeries(DataSeries ds){// Use a data series as the source for the points
		boolean flowFlag = Debug2.flowFlag;
		try {
			rectMode = true;
			
			int len = ds.size();
			if (flowFlag == false) {
				if (len < 1)
				{
					return;
				}
				allocate(ds.size());
				len = 0;
			}

			while (len < xs.length) {
				xs[len] = ds.getX(len);
				ys[len] = ds.getY(len);
				this.vx[len] = 0; 
				this.vy[len] = 0; 
				len++;
				if (flowFlag) {
					return;
				}
			}
			
			color = new Color(255, 111, 111, 128);
			shape = ChartType.FilledOval;
			this.size = 11;		
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Earlier arrays are dropped first, so a count below 1 leaves no arrays and hasPoints false;
	 * marking dirty makes the next isLoaded call report true.
	 */
	public void allocate(int maxCount){// Allocates space for positions, values and groups in one step
		try {
			dirty = true;
			xs = null;
			ys = null;
			vx = null;
			vy = null;
			groups = null;
			boolean flowFlag = Debug2.flowFlag;
			if (flowFlag) {
				return;
			}
			if (maxCount >= 1) {
				xs = new double[maxCount];
				ys = new double[maxCount];
				this.vx = new double[maxCount];
				this.vy = new double[maxCount];
				groups = new int[maxCount];
			}
		} catch (Exception e){
			ErrorLog.log(e);
		}

	}	
	public void markDirty() {
		dirty = true;
	}	
	public void setXs(int i, double x) { xs[i] = x;}
	public void setYs(int i, double y) { ys[i] = y;}
	public void setVx(int i, double val) { vx[i] = val; }	
	public void setVy(int i, double val) { this.vy[i] = val; }	
	public void setGroup(int i, int group) { groups[i] = group; }	
	/**
	 * With the flag false, returns true only when vx exists and has at least one entry; the final
	 * bit test then sees a length forced to 1.
	 */
	public boolean hasVx() { 
		boolean flowFlag = Debug2.flowFlag;		
		double[] values = this.vx;
		
		if (flowFlag == false) {
			if (values == null) {
				return false;
			} 
			values = this.vx;
		}
		int length = values.length;
		if (flowFlag == false) {
			if (length < 1) {
				return false;
			}
			length = 1;
		}
		return (length & 1) != 0;
	}
	
	/**
	 * With the flag false, both xs and ys must exist and be non-empty; vx and groups are not
	 * checked.
	 */
	public boolean hasPoints() {
		boolean flowFlag = Debug2.flowFlag;
		double[] coords = xs;
		if (flowFlag == false) {
			if (coords == null) {
				return false;
			} 
			coords = xs;
		}
		if (flowFlag == false) {
			if (coords.length < 1) {
				return false; 
			} 
			coords = ys;
		}
		if (flowFlag == false) {
			if (coords == null) {
				return false;
			} 
			coords = ys;
		}
		int length = coords.length;
		if (flowFlag == false) {
			if (length < 1) {
				return false; 
			}
			length = 1;
		}
		return (length & 1) != 0;
	}
	
	/**
	 * Returns true while data changed since the last completed drawTile, for any level.
	 */
	@Override
	public boolean isLoaded(int level) { return dirty; }
	
	@Override
	public int getLevel(int maxLevel) { return 0; }
	
	@Override
	public void drawTile(LinePainter painter, int level) {
		boolean flowFlag = Debug2.flowFlag;
		try {
			boolean isNotEmpty = hasPoints();			
			boolean skip;
			// With the flag false, drawing stops when there are no points or when the painter's
			// strokeWidth is nonzero.
			if (flowFlag == false) {
				if (isNotEmpty == false) {
					return; 
				}
				skip = painter.strokeWidth != 0;
			} else {
				skip = isNotEmpty;
			}
			
			if (skip) {
				return;
			}
			
			Axis2 axis = painter.axis;
			Viewport view = painter.viewport;		
			
			Graphics2D g2d = painter.graphics;
			double xScale = view.getScaleX();
			double xOffset = view.getOffsetX();
			double yScale = view.getScaleY();
			double yOffset = view.getOffsetY();
			
			g2d.setColor(color);
			
			// Size is forced odd so a point centers on its pixel, and the result is written back
			// to the field: size 4 gives half 2 and size 5, size 1 gives half 1 and size 3.
			int thisHalfSize = Math.max(size / 2, 1);
			
			size = thisHalfSize * 2 + 1;
			
			int start;
			if (flowFlag == false) {
				if (rectMode) {
					// Points from a data series are drawn as larger circles in the plain color
					g2d.setColor(color);
					// rectMode overrides the size to 13, giving half size 6.
					size = 13;
					thisHalfSize = Math.max(size / 2, 1);
					size = thisHalfSize * 2 + 1;
					
					for (int i = 0; i < xs.length; i++) {
						// Screen position is scale times data coordinate plus offset, truncated to
						// int; scale 2, offset 10 and x 3 give pixel 16.
						int px = (int)(xScale * xs[i] + xOffset);
						int py = (int)(yScale * ys[i] + yOffset);
						g2d.fillOval(px - thisHalfSize, py - thisHalfSize, size, size);
					}
					dirty = false;
					return;
				}
				if (enabled == false) {
					// Without value coloring every point is a square in the plain color
					g2d.setColor(color);
					for (int i = 0; i < xs.length; i++) {
						int px = (int)(xScale * xs[i] + xOffset);
						int py = (int)(yScale * ys[i] + yOffset);
						g2d.fillRect(px - thisHalfSize, py - thisHalfSize, size, size);
					}
					dirty = false;
					return;
				}
				start = 0;
			} else {
				start = rectMode ? 1 : 0;
			}

			// Squares colored by value, skipping values outside the data set's range
			for (int i = start; i < xs.length; i++) {
				if (flowFlag) {
					return;
				}
				if (axis.isInRange(vx[i]) == false) {
					continue;
				}

				int px = (int)(xScale * xs[i] + xOffset);
				int py = (int)(yScale * ys[i] + yOffset);
				
				// The fill color is chosen per point from its value, so neighbouring squares may
				// differ.
				g2d.setColor(axis.colorFor(vx[i]));
				
				g2d.fillRect(px - thisHalfSize, py - thisHalfSize, size, size);	
			}

			// dirty is cleared only when a draw path finishes; an early return or a logged
			// exception leaves it set, so isLoaded keeps reporting true.
			dirty = false;

			return;
		} catch (Exception e) {
			ErrorLog.log(e);
		}

	}
	
	@Override
	public void copyTile(PointList x, PointList y, int level){			
		try {			
			boolean isNotEmpty = Debug2.flowFlag;
			// Positions are appended only when the flag is false and both xs and ys exist and are
			// non-empty.
			if (isNotEmpty == false) {
				isNotEmpty = hasPoints();	
				if (isNotEmpty != false) {
					x.addAll(xs);
					y.addAll(ys);				
				}		
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	@Override
	public void fillTile(PointList z, int level){
		boolean flowFlag = Debug2.flowFlag;
		try {
			boolean proceed = rectMode;			
			// Values are withheld in rectMode, where they are all zero, and when vx is missing or
			// empty.
			if (flowFlag == false) {
				if (proceed) {
					return;
				}
				proceed = hasVx();
			}
			 if (proceed != false) {
				z.addAll(this.vx);				
			}
		} catch (Exception e) {
			ErrorLog.log(e);

		}
	}
}
