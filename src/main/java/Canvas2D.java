public class Canvas2D {

	public double minX;

	public double minY;

	public double maxX = 1;

	public double maxY = 1;

	public double spacingX = 1;

	public double spacingY = 1;

	public int columns = 1;

	public int rows = 1;

	public void setSpacing(double x, double y) {
		spacingX = x;
		spacingY = y;
	}

	public void build() {
		columns = Math.max(1, (int) Math.ceil((maxX - minX) / spacingX));
		rows = Math.max(1, (int) Math.ceil((maxY - minY) / spacingY));
	}

	public double cursorX;

	public double cursorY;

	protected double zoomX = 1;

	protected double zoomY = 1;

	// puts the cursor at the centre of the cell
	public void setCursorCell(int column, int row) {
		cursorX = minX + (column + 0.5) * spacingX;
		cursorY = minY + (row + 0.5) * spacingY;
	}

	public double getZoomX() {
		return zoomX;
	}

	public double getZoomY() {
		return zoomY;
	}
}
