/** A width x height grid of floats from (xOffset, yOffset) at xStep, yStep; values are [x][y]. */
public class FloatGrid {

	protected double xOffset;
	protected double yOffset;
	protected double xStep;
	protected double yStep;
	protected float[][] values;

	public FloatGrid(double xOffset, double yOffset, double xStep, double yStep, int width, int height) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.xStep = xStep;
		this.yStep = yStep;
		// The first index runs over width, so values[x] is one column of height floats; negative
		// sizes throw NegativeArraySizeException.
		values = new float[width][height];
	}

	public void fill(float value) {
		for (float[] column : values)
			java.util.Arrays.fill(column, value);
	}

	public float[][] getValues() {
		// The live array is returned, so writes through it change the grid.
		return values;
	}
}
