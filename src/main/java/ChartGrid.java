import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class ChartGrid extends JPanel {

	protected DataSet session;

	public ChartGrid() {
		setOpaque(false);
	}

	public void setSession(DataSet session) {
		this.session = session;
		repaint();
	}

	// A light line at each nice step of the record numbers across the width.
	@Override
	public void paintComponent(Graphics g) {
		try {
			int count = session == null ? 0 : session.size();
			if (count < 1)
				return;
			double step = Math.max(1, TickScaler.niceStep(count, 10));
			double scale = (double) getWidth() / count;
			g.setColor(Color.LIGHT_GRAY);
			for (double record = 0; record < count; record += step) {
				int x = (int) (scale * (record + 0.5));
				g.drawLine(x, 0, x, getHeight());
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
