/**
 * Builds a grid that maps each column of a profile to a target index for each of rowCount row
 * values, spread evenly from start to end, and later uses it to scatter one row of values. The
 * profile is read once. A cell holds round(sqrt(c² − 1e6·v²/p²) / stepy), with c = startx +
 * col·stepx and p = profile[col], when the root is real and below maxIndex; otherwise it holds
 * -9999. A row's start column is its first column where c divided by that root exceeds 1 +
 * tolerance/100. fillLookupRow clears status and valid, then picks the nearest row: with start 0,
 * end 100 and 11 rows, key 37 maps to row 4. It fails outside [start, end) or when the row has no
 * start column.
 */
public class LookupTable 
{
    protected int columnCount;
    protected float startX;
    protected float offsetY;
    protected float stepX;
    protected float stepY;
    protected short[][] grid;
    protected float[] profile;
    protected int[] rowIndex;
    protected int maxIndex;
    protected float tolerance;
    protected double maxValue;
    protected double minValue;
    protected double startValue;
    protected double endValue;
    protected int rowCount;
    ////////////////////////////////////////////////////////////////////
    // Precomputes for every row value the target index of each column and
    // the first column from which the row is usable.
    public LookupTable(double xBase, double depth, DataSource source, 
            float startx, float stepx, int colCount, float offset, float stepy, 
            int maxIndex, double start, double end, int rowCount, float tolerance) throws Exception
    {
        try
        {
            this.startX = startx;
            this.stepX = stepx;
            this.columnCount = colCount;
            this.tolerance = tolerance;
            this.minValue = start;
            this.maxValue = end;
            this.rowCount = rowCount;
            this.offsetY = offset;
            this.stepY = stepy;
            this.maxIndex = maxIndex;
            this.profile = source.readProfile(xBase, depth);            
            this.grid = new short[this.rowCount][this.columnCount];
            this.rowIndex = new int[this.rowCount];
            float delta = tolerance * 0.01F + 1.0F;
            for(int row = 0; row < this.rowCount; row++)
            {
                this.rowIndex[row] = -999;
                double rowValue = this.minValue + row * (this.maxValue - this.minValue) / (this.rowCount - 1);
                for(int col = 0; col < this.columnCount; col++)
                {
                    this.grid[row][col] = -9999;
                    double colValue = this.startX + col * this.stepX;
                    double cuttingValue = this.profile[col];                    
                    double discriminant = colValue * colValue - (1.0E6 * rowValue * rowValue / (cuttingValue * cuttingValue));
                    if(discriminant > 0.0)
                    {
                        double sqDiscriminant = Math.sqrt(discriminant + 1.0E-6);
                        int index = (int)(0.5 + sqDiscriminant / this.stepY);
                        if(index >= 0)
                        {
                            if(index < this.maxIndex)
                            {
                                this.grid[row][col] = (short)index;
                                double r = colValue / sqDiscriminant;
                                if(r > delta)
                                {
                                    if(this.rowIndex[row] < 0) 
                                    {
                                        this.rowIndex[row] = col;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
            throw e;
        }
        finally
        {
        }
    }
    ////////////////////////////////////////////////////////////////////
    public boolean fillLookupRow(float[] status, float[] values,  float[] valid, double keyValue) throws Exception
    {
        try
        {
            for(int x = 0; x < status.length; x++)
            {
                status[x] = 0.0F;
                valid[x] = 0.0F;
            }
            int lo = 0;
            int hi = 0;
            if(keyValue < this.minValue) return false;
            if(keyValue >= this.maxValue) return false;
            hi = this.rowCount - 1;
            int row = (int)(0.5 + hi * (keyValue - this.minValue) / (this.maxValue - this.minValue));
            row = Math.min(Math.max(lo, row), hi);
            short[] rowValues = this.grid[row];
            int startIndex = this.rowIndex[row];
            if(startIndex < 0) return false;
            for(int col = startIndex; col < this.columnCount; col++)
            {
                short index = rowValues[col];
                if(index >= 0)
                {
                    valid[index] = 1.0F;
                    status[index] = values[col];
                }
            }
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
            throw e;
        }
        finally
        {
        }
        return true;
    }
    ////////////////////////////////////////////////////////////////////
}
