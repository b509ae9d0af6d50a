/**
 * Keeps a running mean of 3D samples, tests 2D points against a circle around that mean, and
 * projects the mean onto a line. The static sideFlip is shared by every instance and changes what
 * isOnSide returns. projectOnto's results stay in their fields until its next call.
 */
public class ClusterCentroid {

    public double centerX;
    public double centerY;
    public double centerZ;
    public double sampleCount;
    public double projection;
    public double nearestX;
    public double nearestY;
    public double distance;
    public static int sideFlip = 0;

    public ClusterCentroid(double x, double y, double z) {

        this.centerX = x;
        this.centerY = y;
        this.centerZ = z;
        this.sampleCount = 1.0;
    }

    @Override
    public ClusterCentroid clone() {
        ClusterCentroid copy = new ClusterCentroid(centerX, centerY, centerZ);
        copy.sampleCount = sampleCount;
        return copy;
    }




    public boolean isOnSide(double x0, double y0, double r) {

        double x = x0 - centerX;
        double y = y0 - centerY;
        double len = Math.sqrt(1e-80 + x*x + y*y);

        // With sideFlip 0 the result is true only strictly inside the circle; otherwise -1 and 1
        // both have bit 1 set, so it is true unless the point lies exactly on the circle.
        int side = len < r ? -1 : len == r ? 0 : 1;

        if (sideFlip == 0) {
            side = side < 0 ? 1 : 0;
        }

        return ((side & 1) != 0);
    }





    public void addSample(double x, double y, double z) {

        // Incremental mean: a center of 2 with count 1 plus a sample of 4 gives (4 + 2) / 2 = 3,
        // and the count becomes 2.
        this.centerX = (x + sampleCount * centerX) / (1 + sampleCount);
        this.centerY = (y + sampleCount * centerY) / (1 + sampleCount);
        this.centerZ = (z + sampleCount * centerZ) / (1 + sampleCount);
        sampleCount += 1;
    }


  
    public void projectOnto(double lx0, double ly0, double lx, double ly) throws Exception {
        
        try {
        // nearestX and nearestY are the foot of the perpendicular only when (lx, ly) has unit
        // length.
        projection = (centerX - lx0) * lx + (centerY - ly0) * ly;

        nearestX = lx0 + projection * lx;
        nearestY = ly0 + projection * ly;

        double xGap = nearestX - centerX;
        double yGap = nearestY - centerY;
        distance = Math.sqrt(1e-60 + xGap * xGap + yGap * yGap);
        }
        catch (Exception e) {
            ErrorLog.log(e);
            throw e;
        }
    }
}
