/**
 * Layer of tiles addressed by integer level: callers can check whether a level is loaded, ask for
 * a level given a maximum, draw a level with a LinePainter, or copy its data into point lists.
 */
public abstract interface TileLayer
{
  public abstract boolean isLoaded(int level);

  public abstract int getLevel(int maxLevel);

  public abstract void drawTile(LinePainter painter, int level);

  public abstract void copyTile(PointList xs, PointList ys, int level);

  public abstract void fillTile(PointList values, int level);
}
