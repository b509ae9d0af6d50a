/**
 * Callback contract for point editing: it receives a data set, point coordinates as pairs of
 * doubles, index ranges, moves, and changes of level, count and index.
 */
public interface PointHandler
{

    public abstract void handleEvent(DataSet dataSet);

    public abstract void setCount(int i);

    public abstract void addPoint(double d, double d1);

    public abstract void setPoint(double d, double d1);

    public abstract void selectRange(int i, int j);

    public abstract void translatePoint(double d, double d1);

    public abstract void scalePoint(double d, double d1);

    public abstract void setLevel(int i);

    public abstract void moveTo(int i, int j);

    public abstract void setIndex(int i);
}
