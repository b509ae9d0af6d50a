import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuildFlags2 {

	protected static LinkedHashMap<String, GridModel> grids = new LinkedHashMap<String, GridModel>();
	public static int state;

	// The names of the grids that start with the prefix.
	public static ArrayList<String> getList(String prefix) {
		ArrayList<String> names = new ArrayList<String>();
		for (String name : grids.keySet())
			if (name.startsWith(prefix))
				names.add(name);
		return names;
	}

	// Whether a grid of that name is held (any case when asked), or, when asked, a file of that name exists.
	public static boolean exists(String name, boolean ignoreCase, boolean asFile) {
		try {
			for (String held : grids.keySet())
				if (ignoreCase ? held.equalsIgnoreCase(name) : held.equals(name))
					return true;
			return asFile && new File(name).exists();
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}

	// Clamps the values of the named grid into [low, high].
	public static void checkRange(String name, double low, double high) {
		try {
			GridModel grid = grids.get(name);
			if (grid == null)
				return;
			for (float[] row : grid.getValues())
				for (int i = 0; i < row.length; i++)
					row[i] = (float) Math.max(low, Math.min(high, row[i]));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Widens the canvas to cover every held grid and rebuilds it.
	public static void apply(Canvas2D canvas) {
		for (GridModel grid : grids.values()) {
			canvas.minX = Math.min(canvas.minX, grid.minX);
			canvas.minY = Math.min(canvas.minY, grid.minY);
			canvas.maxX = Math.max(canvas.maxX, grid.minX + grid.cols * grid.cellSize);
			canvas.maxY = Math.max(canvas.maxY, grid.minY + grid.rows * grid.cellSize);
		}
		canvas.build();
	}

	// Sets the named flag on both node sets.
	public void mark(Hasher first, Hasher second, String name) {
		first.set(name, true);
		second.set(name, true);
	}

	// The held grid of that name resampled to the cell size; a missing one is an error unless made empty.
	public static GridModel createGrid(double cellY, double cellX, String name, boolean create) {
		GridModel source = grids.get(name);
		if (source == null && !create)
			throw new IllegalArgumentException(name);
		if (source == null)
			return new GridModel(1, 1, 0, 0, cellX);
		int rows = Math.max(1, (int) Math.round(source.rows * source.cellSize / cellX));
		int cols = Math.max(1, (int) Math.round(source.cols * source.cellSize / cellX));
		GridModel grid = new GridModel(rows, cols, source.minX, source.minY, cellX);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				grid.values[r][c] = source.valueAt(grid.getX(r, c), grid.getY(r, c));
		return grid;
	}

	public static GridModel get(String name) {
		return grids.get(name);
	}
}
