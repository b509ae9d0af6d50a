import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ChartRenderer {

	public Color color = Color.BLUE;
	protected String label = "";

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	// A bar in the colour over an axis from min to max with nice ticks, the label above it.
	public Image render(int width, int height, double min, double max) {
		try {
			if (width < 1 || height < 1)
				return null;
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			FontMetrics metrics = g.getFontMetrics();
			int left = 20;
			int right = width - 20;
			int top = metrics.getHeight() + 4;
			int axisY = height - metrics.getHeight() - 10;
			g.setColor(color);
			g.fillRect(left, top, Math.max(0, right - left), Math.max(0, axisY - top));
			g.setColor(Color.BLACK);
			g.drawString(label, (width - metrics.stringWidth(label)) / 2, metrics.getAscent() + 2);
			g.drawLine(left, axisY, right, axisY);
			double range = max - min;
			if (range > 0 && right > left) {
				double scale = (right - left) / range;
				double step = TickScaler.niceStep(range, 10);
				int lastRight = Integer.MIN_VALUE;
				for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-9; v += step) {
					int x = left + (int) Math.round(scale * (v - min));
					g.drawLine(x, axisY, x, axisY + 4);
					String text = NumberFormatter.format(v, range, true);
					int textX = x - metrics.stringWidth(text) / 2;
					if (textX > lastRight + 4) {
						g.drawString(text, textX, axisY + 4 + metrics.getAscent());
						lastRight = textX + metrics.stringWidth(text);
					}
				}
			}
			g.dispose();
			return image;
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
	}
}
