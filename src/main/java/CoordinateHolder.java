/**
 * Plain holder of an offset, scale and coefficient array, tied to the Grid2 it was created for.
 */
public class CoordinateHolder
{
  public double offsetX;
  public double offsetY;
  public double scale;
  public double[] coefficients;
  final Grid2 owner;

  public CoordinateHolder(Grid2 owner)
  {
    this.owner = owner;
  }
}
