/*
 * Redraws from the filter's current output on every paint, so it shows the chosen trace as it
 * stands when repainted. Nothing is drawn when there is no output or the index is out of range.
 */
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/** Draws the chosen trace of a filter's output over the display time window (AppContext minimum..maximum, ms). */
public class PreviewPanel extends JComponent {

	protected DataFilter filter;

	public PreviewPanel(DataFilter filter) {
		this.filter = filter;
		setPreferredSize(new Dimension(300, 200));
	}

	protected void paintComponent(Graphics g) {
		try {
			g.setColor(getForeground());
			if (filter.output == null || filter.index < 0 || filter.index >= filter.output.size())
				return;
			Slice slice = filter.output.get(filter.index).getSlice();
			float[] samples = new float[slice.getLength()];
			slice.copyTo(samples);
			AppContext options = AppContext.getInstance();
			// span is at least 1 ms, so a maximum at or below the minimum still gives a usable
			// window.
			double start = options.getMinimum(), span = Math.max(1, options.getMaximum() - start);
			// The tiny floor keeps an all-zero trace from dividing by zero; such a trace then
			// draws flat.
			float peak = 1e-20f;
			for (float v : samples)
				peak = Math.max(peak, Math.abs(v));
			int h = getHeight() / 2, lastX = -1, lastY = h;
			for (int i = 0; i < samples.length; i++) {
				double t = slice.origin + i * slice.interval;
				if (t < start || t > start + span)
					continue;
				int x = (int) ((t - start) / span * getWidth());
				int y = h - (int) (samples[i] / peak * h * 0.9);
				if (lastX >= 0)
					g.drawLine(lastX, lastY, x, y);
				lastX = x;
				lastY = y;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
