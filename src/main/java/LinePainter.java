import java.awt.Graphics2D;

public class LinePainter
{
    public LinePainter()
    {
        dataSet = null;
        viewport = null;
        graphics = null;
        pen = new RectanglePacker();
        strokeWidth = 1;
    }

    public void drawLine(double d, double d1, double d2, double d3)
    {
        try
        {
            int i = (int)((d * viewport.getScaleX()) + viewport.getOffsetX());
            int j = (int)((d1 * viewport.getScaleY()) + viewport.getOffsetY());
            int k = (int)((d2 * viewport.getScaleX()) + viewport.getOffsetX());
            int l = (int)((d3 * viewport.getScaleY()) + viewport.getOffsetY());
            graphics.drawLine(i, j, k, l);
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    public Axis2 dataSet;
    public Graphics2D graphics;
    public RectanglePacker pen;
    public int strokeWidth;
    public Viewport viewport;
}
