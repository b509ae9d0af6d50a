import java.awt.Graphics2D;

/**
 * Draws line segments given in model coordinates onto a Graphics2D, mapping each point through the
 * viewport's scale and offset.
 */
public class LinePainter
{
    public LinePainter()
    {
        axis = null;
        viewport = null;
        graphics = null;
        packer = new RectanglePacker();
        strokeWidth = 1;
    }

    public void drawLine(double x1, double y1, double x2, double y2)
    {
        try
        {
            // Each coordinate maps to value times scale plus offset, truncated toward zero by the
            // int cast; scaleX 2, offsetX 10 and x1 3.7 give 17.4, so the line starts at pixel 17.
            // A null viewport or graphics throws, and the exception is logged.
            int px1 = (int)((x1 * viewport.getScaleX()) + viewport.getOffsetX());
            int py1 = (int)((y1 * viewport.getScaleY()) + viewport.getOffsetY());
            int px2 = (int)((x2 * viewport.getScaleX()) + viewport.getOffsetX());
            int py2 = (int)((y2 * viewport.getScaleY()) + viewport.getOffsetY());
            graphics.drawLine(px1, py1, px2, py2);
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    public Axis2 axis;
    public Graphics2D graphics;
    public RectanglePacker packer;
    public int strokeWidth;
    public Viewport viewport;
}
