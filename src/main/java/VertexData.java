/**
 * Per-shape vertex coordinate arrays and a dirty flag, owned by one ShapeView.
 */
public class VertexData
{
   public float [] xs;      
   public float [] ys;
   public boolean dirty;

   final ShapeView owner;

   protected VertexData(ShapeView host)
   {
      owner = host;
   }
      
}
