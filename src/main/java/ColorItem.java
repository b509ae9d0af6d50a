/*
 * Draws one trace of the project's data set as a single-colour line, and hands its points to
 * callers as x/y pairs. Both paths read the samples fresh through samples(), with the sample
 * number as x and the sample value as y. The item has only one level, 0, and that level always
 * counts as loaded.
 */
import java.awt.Color;

public class ColorItem implements TileLayer {

	final MainFrame frame;
	public int index;
	public Color color = Color.BLACK;
	public int layer;

	public ColorItem(MainFrame frame) {
		this.frame = frame;
	}

	// The samples of the loaded trace with this item's index, none when there is no such trace.
	protected float[] samples() {
		DataSet data = AppContext.getInstance().getProject().getDataSet();
		if (index < 0 || index >= data.size())
			return new float[0];
		Slice slice = data.get(index).getSlice();
		float[] values = new float[slice.getLength()];
		slice.copyTo(values);
		return values;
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
			if (painter.strokeWidth != 0)
				return;
			float[] values = samples();
			painter.graphics.setColor(color);
			// Each segment joins sample j-1 to sample j, so a trace of fewer than two samples
			// draws nothing.
			for (int j = 1; j < values.length; j++)
				painter.drawLine(j - 1, values[j - 1], j, values[j]);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void copyTile(PointList xs, PointList ys, int level) {
		try {
			float[] values = samples();
			for (int j = 0; j < values.length; j++) {
				xs.add(j);
				ys.add(values[j]);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void fillTile(PointList values, int level) {
	}
}
