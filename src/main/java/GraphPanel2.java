/*
 * Swing panel that paints a chart image from a ChartRenderer, sized to the panel and drawn over
 * the stored value range. The setters update the renderer's color and label or the range, and only
 * setRange requests a repaint itself. Each paint asks the renderer for a fresh image and draws it
 * at the top-left corner, and any exception is logged rather than thrown out of painting.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

/**
* Paints a chart image drawn between a minimum and a maximum value;
* the default range is 0 to 100.
*/
public class GraphPanel2 extends JPanel
{
 
    protected ChartRenderer renderer;
    protected double minValue;
    protected double maxValue;
    
    public GraphPanel2()
    {
        renderer = new ChartRenderer();
        minValue = 0.0;
        maxValue = 100.0;
    }
    
    public void setColor(Color color)
    {
        try             
        {
            // A null color is ignored, so the renderer keeps its previous color.
            if (null!= color)
                renderer.color = color;
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
    }    
    
    public void setLabel(String label)
    {
        try             
        {
            renderer.setLabel(label);
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
    }    
    
    public void setRange(double minValue, double maxValue)
    {
        try
        {
            // Both bounds are stored as given, and the repaint makes the next paint render with
            // them.
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.repaint();
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
    }
    
    @Override
    public void paintComponent(Graphics g)
    {
        try
        {
            int width;
            int height;
            Graphics2D g2D;
            Dimension dim;
            Image image;
            
            dim = this.getSize();
            width = dim.width;
            height = dim.height;

            g2D = (Graphics2D)g;
            // The image is rendered anew on every paint at the panel's current width and height,
            // so resizing needs no extra step.
            image = renderer.render(width, height, minValue, maxValue);
            g2D.drawImage(image, 0, 0, null);
        }
        catch (Exception ex)
        {
            ErrorLog.report(ex);
        }
     }
}
