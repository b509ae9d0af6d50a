/**
 * Mutable record tied to one MeasureTool: an index range and an X/Y bounding box, all zeroed at
 * construction, plus a class-wide enabled flag.
 */
public class MeasureState {
   
   public int startIndex;      
   public int endIndex;      
   public double minX;      
   public double minY;      
   public double maxX;      
   public double maxY;      
   
   final MeasureTool owner;
   
   static public boolean enabled;
   
   public MeasureState(MeasureTool host) {
      owner = host;
      startIndex = 0;
      endIndex = 0;
      minX = 0.;
      minY = 0.;
      maxX = 0.;
      maxY = 0.;
   }
   
}
