/*
 * Plots two sampled series against each other as a parametric curve. setSeries feeds each Sample
 * to its own Interpolator, setRange picks the parameter interval, and both trigger a repaint.
 * paintComponent first scans the interval for the largest magnitude, then draws connected segments
 * from the panel center, taking x from the first curve and y from the second.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class GraphPanel extends JPanel {

	protected Sample firstSeries = null;

	protected Sample secondSeries = null;
	
	/**
	 * Start and end both begin at -100, so until setRange is called the plot covers that single
	 * parameter value.
	 */
	protected double rangeStart = -100;

	protected double rangeEnd = -100;
	
	protected Interpolator firstCurve;

	protected Interpolator secondCurve;

	public GraphPanel() {
		super();
		firstCurve = new Interpolator();
		secondCurve = new Interpolator();
		int mode = PaintState.mode;
		if (AppContext.mode != 0) {
			mode++;
			PaintState.mode = mode;
		}
	}

	public void setRange(double start, double end) {

		rangeStart = start;
		rangeEnd = end;

		repaint();
	}

	public void setSeries(Sample x, Sample y) {
		try {
			firstSeries = x;
			secondSeries = y;
			firstCurve.setSource(x);
			secondCurve.setSource(y);

			repaint();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void paintComponent(Graphics g_) {
		int mode = PaintState.mode;
		try {

			Graphics2D g = (Graphics2D)g_;
			
			int w = getSize().width;
			int h = getSize().height;

			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
			g.setColor(Color.lightGray);

			// This tiny floor keeps the later division finite when every sampled value is zero.
			double scale = 1.0E-10;
			double x;
			float y1;
			float y2;
			double dx = 1;
			for (x = rangeStart; x <= rangeEnd; x += dx) {
				y1 = 1000 * firstCurve.valueAt((float) x);
				y2 = 1000 * secondCurve.valueAt((float) x);
				scale = Math.max(scale, Math.abs(y1));
				scale = Math.max(scale, Math.abs(y2));
				if (mode != 0) { 
					return;
				}
			}


			int border = 5;
			int cx = w/2;
			int cy = h/2;

			// Math.min returns an int, so the division by 2 is integer division before widening.
			// For a 400 by 300 panel this gives min(390, 290) / 2 = 145. With a peak of 500 after
			// the factor of 1000, the normalizer is 0.29.
			double defaultScale = Math.min(w - 2 * border, h - 2 * border)/ 2;
			double normalizer = defaultScale / scale;

			x = rangeStart + dx;

			g.setColor(Color.black);
			while (x <= rangeEnd) {
				
				g.drawLine(cx + (int)(normalizer * (1000*firstCurve.valueAt((float)(x-dx)))),
					cy - (int)(normalizer * (1000*secondCurve.valueAt((float)(x-dx)))),
					cx + (int)(normalizer * (1000*firstCurve.valueAt((float)x))),
					cy - (int)(normalizer * (1000*secondCurve.valueAt((float)x))));
				x += dx;
				
				if (mode != 0) {
					return;
				}
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
