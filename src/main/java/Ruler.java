/*
 * Draws a horizontal scale over the records of a data set and repaints whenever a new set is
 * given. Nothing is drawn for an empty or missing set or for a panel under two pixels wide.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class Ruler extends JPanel {

	protected DataSet session;

	public void setSession(DataSet session) {
		this.session = session;
		repaint();
	}

	// A tick and number at each nice step of the record numbers across the width.
	@Override
	public void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			int count = session == null ? 0 : session.size();
			if (count < 1 || getWidth() < 2)
				return;
			// The step is at least one record, so the loop always advances even for small counts.
			double step = Math.max(1, TickScaler.niceStep(count, 10));
			double scale = (double) getWidth() / count;
			g.setColor(Color.BLACK);
			g.drawLine(0, 0, getWidth(), 0);
			for (double record = 0; record < count; record += step) {
				/**
				 * Each tick sits at the centre of its record's slot: 100 records over 500 pixels
				 * give 5 pixels each, so record 10 is drawn at x 52.
				 */
				int x = (int) (scale * (record + 0.5));
				g.drawLine(x, 0, x, 5);
				g.drawString(NumberFormatter.format(record, count, true), x + 2, 5 + g.getFontMetrics().getAscent());
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
