public abstract interface TileLayer
{
  public abstract boolean isLoaded(int paramInt);

  public abstract int getLevel(int paramInt);

  public abstract void drawTile(LinePainter paramLinePainter, int paramInt);

  public abstract void copyTile(PointList paramPointList1, PointList paramPointList2, int paramInt);

  public abstract void fillTile(PointList paramPointList, int paramInt);
}
