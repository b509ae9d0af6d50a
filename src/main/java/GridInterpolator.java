/**
 * Fills two same-shaped grids that cover the points' extent plus a buffer on each side. At each
 * grid point, every table row adds a weight that falls with squared distance. weightGrid keeps the
 * total weight and averageGrid the weighted mean of the value column. Errors are logged and
 * rethrown.
 */
public class GridInterpolator
{
	public FloatGrid weightGrid;
	public FloatGrid averageGrid;
	
	public GridInterpolator(DataTable2 table, String xColumnName, String yColumnName, String valueColumnName, PointList xList, PointList yList, double increment, double buffer) throws Exception
	{
		try
		{
		
		// Cells are counted by truncation: a range of 10 with buffer 1 and increment 0.5 gives
		// (10+2)/0.5 = 24 columns, and a range of 10.3 also gives 24.
		int width = (int) ((xList.getRange() + buffer * 2) / increment );
		int height = (int) ((yList.getRange() + buffer * 2) / increment);
		
		double xOffset = xList.min() - buffer;
		double yOffset = yList.min() - buffer;
				
		weightGrid = new  FloatGrid(xOffset, yOffset, increment, increment,	width, height);
		averageGrid = new  FloatGrid(xOffset, yOffset, increment, increment,	width, height);
		averageGrid.fill(0.0F);
		weightGrid.fill(0.0F);
		
		float[][] weights = weightGrid.getValues();
		float[][] averages = averageGrid.getValues();
	
		int xIndex = table.getColumnIndex(xColumnName);
		int yIndex = table.getColumnIndex(yColumnName);
		int valueIndex = table.getColumnIndex(valueColumnName);
		
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				// starts just above zero so the average never divides by zero
				double weightSum = 0.00000000000000000001;
				double value = 0;

				double x2 = (xOffset + (x * increment));
				double y2 = (yOffset + (y * increment));					
									
				// weight every table row by its distance to the grid point
				for (int k = 0; k < table.getRowCount(); k++)
				{
					double xVal = table.getDouble(k, xIndex);
					double yVal = table.getDouble(k, yIndex);
					double vVal = table.getDouble(k, valueIndex);
				
					double dx = x2 - xVal;
					double dy = y2 - yVal;
					
					// The weight is 1000 at zero distance and halves when the distance equals one
					// increment: with increment 1 and distance 1, 1000*1/(1+1) = 500.
					double dist = 1000 * (increment * increment) / ((increment * increment) + (dx * dx + dy * dy));

					weightSum += (float) dist;
					value += (float) (dist * vVal);
				}

				weights[x][y] = (float)weightSum;
				averages[x][y] = (float)(value / weightSum);
			}
		}
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	
}
