/*
 * Plots every float column of the trace table as a coloured line of picks against row, skipping
 * negative (unpicked) values. The value range is found once, in the constructor, so picks edited
 * later are drawn against that range. Colours repeat every four columns.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

public class PickWindow extends JPanel {

	protected static final Color[] COLORS = { Color.blue, Color.red, Color.green.darker(), Color.magenta };

	protected DataTable3 table = AppContext.getInstance().getProject().getTable();
	protected ArrayList<Integer> picks = new ArrayList<Integer>();
	protected double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;

	public PickWindow() {
		try {
			setBackground(Color.white);
			setPreferredSize(new Dimension(600, 400));
			for (int c = 0; c < table.getColumnCount(); c++)
				if (table.getColumnType(c) == ColumnType.Float) {
					picks.add(c);
					for (long r = 0; r < table.getRowCount(); r++)
						if (table.getValue(r, c) >= 0) {
							min = Math.min(min, table.getValue(r, c));
							max = Math.max(max, table.getValue(r, c));
						}
				}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// The pixel row of a pick time: time grows downwards.
	protected int y(double value) {
		// Leaves 20-pixel margins top and bottom. Height 400, range 100 to 300 and value 200 give
		// 20 + 360 * 0.5 = 200; a flat range is centred.
		return 20 + (int) ((getHeight() - 40) * (max > min ? (value - min) / (max - min) : 0.5));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		try {
			long rows = table.getRowCount();
			if (picks.isEmpty() || min > max)
				return;
			g.setColor(Color.black);
			g.drawString(NumberFormatter.format(min, 2), 2, 15);
			g.drawString(NumberFormatter.format(max, 2), 2, getHeight() - 5);
			for (int k = 0; k < picks.size(); k++) {
				g.setColor(COLORS[k % COLORS.length]);
				int lastX = -1, lastY = 0;
				for (long r = 0; r < rows; r++) {
					double pick = table.getValue(r, picks.get(k));
					if (pick < 0) {
						// An unpicked row breaks the line, so the next pick starts a new segment.
						lastX = -1;
						continue;
					}
					// Leaves 60 pixels on the left for the range labels and 20 on the right; a
					// single row is centred.
					int x = 60 + (int) ((getWidth() - 80) * (rows > 1 ? (double) r / (rows - 1) : 0.5));
					int y = y(pick);
					g.fillRect(x - 1, y - 1, 3, 3);
					if (lastX >= 0)
						g.drawLine(lastX, lastY, x, y);
					lastX = x;
					lastY = y;
				}
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
