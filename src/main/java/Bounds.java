/**
 * Holds a mutable rectangle as minimum and maximum X and Y values, tied to the SegmentLayer given
 * at construction.
 */
public class Bounds {
   final SegmentLayer grid;
   public double minX;
   public double minY;
   public double maxX;
   public double maxY;

   public Bounds(SegmentLayer grid, double minX, double minY, double maxX, double maxY) {
      this.grid = grid;
      this.minX = minX;
      this.minY = minY;
      this.maxX = maxX;
      this.maxY = maxY;
   }
}
