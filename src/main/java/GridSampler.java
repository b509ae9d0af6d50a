/**
 * Snaps each query point to the nearest node of a square grid whose cell size is maxDistance and
 * returns the profile stored for that node. cx is round(x / maxDistance), so with 2000, x = 2900
 * gives 1.45 and node 2000, while x = 3100 gives 1.55 and node 4000. On the first request for a
 * node, the source gets the offset, spacing and sample count and then reads the profile, which the
 * cache keeps under (cx, cy). Later calls for any point in that cell return the same cached array.
 * Errors in sample are reported and rethrown; those in the constructor are only reported.
 */
public class GridSampler 
{
    protected DataSource source;
    protected double maxDistance = 2000.0;
    protected int sampleCount = 10;
    protected float spacing = 4.0F;
    protected float offset = 0.0F;
    protected IndexMap<float[]> cache = new IndexMap<float[]>(); 
    //////////////////////////////////////////////////////////////
    public GridSampler(DataSource source, double maxDistance, float offset, float spacing, int sampleCount)
    {
        try
        {
            this.source = source;
            this.maxDistance = maxDistance;
            this.sampleCount = sampleCount;
            this.spacing = spacing;
            this.offset = offset;            
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
        finally
        {
        }
    }
    //////////////////////////////////////////////////////////////
    public float[] sample(double x, double y) throws Exception
    {
        float[] values = null;
        try
        {   
            int cx = (int)Math.round(x / this.maxDistance);
            int cy = (int)Math.round(y / this.maxDistance);
            double sampleX = cx * this.maxDistance;
            double sampleY = cy * this.maxDistance;
            if(!this.cache.contains(cx, cy))
            {
                source.setSampling(this.offset, this.spacing, this.sampleCount);
                values = source.readProfile(sampleX, sampleY);
                cache.put(values, cx, cy);
            }
            values = cache.get(cx, cy);
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
            throw e;
        }
        finally
        {
        }
        return values;
    }
    //////////////////////////////////////////////////////////////
}
