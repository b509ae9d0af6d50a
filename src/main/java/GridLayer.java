/**
 * Presents a GridModel as a layer with a single level: it reports every level as loaded, always
 * picks level 0 and ignores the level arguments. drawTile paints each non-NaN cell as a rectangle
 * coloured by the painter's axis. copyTile gives the grid's outer bounds, and fillTile collects
 * every non-NaN value.
 */
public class GridLayer implements TileLayer {

	protected GridModel grid;

	public GridLayer(GridModel grid) {
		this.grid = grid;
	}

	@Override
	public boolean isLoaded(int level) {
		return true;
	}

	@Override
	public int getLevel(int maxLevel) {
		return 0;
	}

	@Override
	public void drawTile(LinePainter painter, int level) {
		try {
			Viewport v = painter.viewport;
			float[][] values = grid.getValues();
			double half = grid.cellSize / 2;
			for (int r = 0; r < grid.getRowCount(); r++)
				for (int c = 0; c < grid.getColumnCount(); c++) {
					if (Float.isNaN(values[r][c]))
						continue;
					// The cell centre plus or minus half a cell is mapped to pixels through scale
					// and offset. min and abs keep the rectangle correct when a scale is negative.
					// The +1 closes the gaps that rounding would otherwise leave between
					// neighbouring cells.
					int x0 = (int) Math.round((grid.getX(r, c) - half) * v.getScaleX() + v.getOffsetX());
					int x1 = (int) Math.round((grid.getX(r, c) + half) * v.getScaleX() + v.getOffsetX());
					int y0 = (int) Math.round((grid.getY(r, c) - half) * v.getScaleY() + v.getOffsetY());
					int y1 = (int) Math.round((grid.getY(r, c) + half) * v.getScaleY() + v.getOffsetY());
					painter.graphics.setColor(painter.axis.colorFor(values[r][c]));
					painter.graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0) + 1, Math.abs(y1 - y0) + 1);
				}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void copyTile(PointList xs, PointList ys, int level) {
		// Adds the outer edges, not the cell centres: with minX 10 and 4 columns of 2.5, it adds
		// 10 and 20.
		xs.add(grid.minX);
		xs.add(grid.minX + grid.getColumnCount() * grid.cellSize);
		ys.add(grid.minY);
		ys.add(grid.minY + grid.getRowCount() * grid.cellSize);
	}

	@Override
	public void fillTile(PointList values, int level) {
		for (float[] row : grid.getValues())
			for (float v : row)
				if (!Float.isNaN(v))
					values.add(v);
	}
}
