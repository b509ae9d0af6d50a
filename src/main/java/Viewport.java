/**
 * Maps data to pixels linearly on each axis: pixel = value * scale + offset, and the pixelToValue
 * methods invert that. fit computes the scales and offsets from a data range and a pixel size.
 */
public class Viewport {

	public static boolean flag;

	protected double scaleX = 1;
	protected double offsetX;
	protected double scaleY = 1;
	protected double offsetY;
	public int width;
	public int height;
	public boolean flipY;

	public double getScaleX() {
		return scaleX;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public double pixelToValueX(int x) {
		return (x - offsetX) / scaleX;
	}

	public double pixelToValueY(int y) {
		return (y - offsetY) / scaleY;
	}

	// Maps minX..maxX across the width and minY..maxY up the height (down with flipY), inside a margin.
	public void fit(double minX, double maxX, double minY, double maxY, int width, int height, int margin) {
		try {
			// The negated test also catches NaN; a flat range such as 5..5 becomes 4.5..5.5.
			if (!(maxX > minX)) {
				minX -= 0.5;
				maxX = minX + 1;
			}
			if (!(maxY > minY)) {
				minY -= 0.5;
				maxY = minY + 1;
			}
			this.width = width;
			this.height = height;
			// Example: width 100, margin 10 and range 0..8 give scale 79 / 8 = 9.875 and offset
			// 10, so 8 lands on pixel 89.
			scaleX = Math.max(1, width - 2 * margin - 1) / (maxX - minX);
			offsetX = margin - scaleX * minX;
			double scale = Math.max(1, height - 2 * margin - 1) / (maxY - minY);
			if (flipY) {
				scaleY = scale;
				offsetY = margin - scale * minY;
			}
			else {
				scaleY = -scale;
				// A negative scale puts minY at pixel height - 1 - margin, the bottom, so larger
				// values are drawn higher.
				offsetY = height - 1 - margin + scale * minY;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
