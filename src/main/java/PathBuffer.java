/*
 * Draws a DataSet as wiggle traces and reports how far it extends. PlotModel first collects the
 * bounds through copyTile to fit the view, and only then calls drawTile. Trace i sits at x = i and
 * sample j at y = j, so the plot is measured in traces and samples, not in time.
 */
import java.awt.Color;

public class PathBuffer implements TileLayer {

	protected DataSet source;
	public Color color = Color.BLACK;

	public void setSource(DataSet source) {
		this.source = source;
	}

	protected float[] samples(int trace) {
		Slice slice = source.get(trace).getSlice();
		float[] values = new float[slice.getLength()];
		slice.copyTo(values);
		return values;
	}

	@Override
	public boolean isLoaded(int level) {
		return source != null;
	}

	@Override
	public int getLevel(int maxLevel) {
		return 0;
	}

	// Each trace as a wiggle about its index, scaled by the largest amplitude of all traces.
	@Override
	public void drawTile(LinePainter painter, int level) {
		try {
			// PlotModel paints with stroke width 0; any other painter gets nothing drawn.
			if (painter.strokeWidth != 0 || source == null)
				return;
			double peak = 0;
			for (int i = 0; i < source.size(); i++)
				for (float value : samples(i))
					peak = Math.max(peak, Math.abs(value));
			// The largest swing is 0.45 of a trace spacing, so neighbouring traces never overlap.
			// A peak of 2 gives scale 0.225; all-zero data gives scale 0 and straight lines.
			double scale = peak > 0 ? 0.45 / peak : 0;
			painter.graphics.setColor(color);
			for (int i = 0; i < source.size(); i++) {
				float[] values = samples(i);
				for (int j = 1; j < values.length; j++)
					painter.drawLine(i + scale * values[j - 1], j - 1, i + scale * values[j], j);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void copyTile(PointList xs, PointList ys, int level) {
		try {
			if (source == null || source.size() == 0)
				return;
			int length = 0;
			for (int i = 0; i < source.size(); i++)
				length = Math.max(length, source.get(i).getSlice().getLength());
			xs.add(-0.5);
			xs.add(source.size() - 0.5);
			ys.add(0);
			ys.add(Math.max(0, length - 1));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void fillTile(PointList values, int level) {
	}
}
