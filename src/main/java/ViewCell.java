/**
 * Records a grid cell's row, column, bounds and scale for the GridViewer that owns it.
 */
public class ViewCell
{
    public ViewCell(GridViewer viewer)
    {
        owner = viewer;
    }

    public double bottom;
    public int column;
    public double left;
    public int row;
    public double right;
    public double scale;
    public double top;

    final GridViewer owner;
}
