/*
 * Paints a disc with one pie sector in a contrasting colour, and optionally a second sector
 * opposite it, filling the whole panel with a background colour first. The public colour, angle
 * and flipped fields are read on every repaint. Any exception during painting goes to
 * ErrorLog.report and is not rethrown.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import javax.swing.JPanel;

public class ArcPanel extends JPanel {
    public double startAngle = 0;
    public double extent = 45;
    public Color backgroundColor = Color.LIGHT_GRAY;
    public Color primaryColor = Color.RED;
    public Color arcColor = Color.GREEN;
    public boolean flipped = false;
    final Gauge owner;

    protected ArcPanel(Gauge owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void paintComponent(Graphics g) {
        try {
            Dimension size = getSize();
            Graphics2D g2 = (Graphics2D)g;
            g2.setColor(backgroundColor);
            g2.fillRect(0,0,size.width, size.height);

            int centerX = size.width / 2;
            int centerY = size.height / 2;
            // The disc fits the shorter side with a 5-pixel margin, e.g. a 200x100 panel gives
            // centre (100,50) and radius min(100,50)-5 = 45.
            int radius = Math.min(centerX, centerY) - 5;
            g2.setColor(primaryColor);
            g2.fillOval(centerX - radius, centerY - radius, radius * 2, radius * 2);
            g2.setColor(arcColor);
            // Starting at startAngle minus half the extent centres the sector on startAngle, e.g.
            // startAngle 0 and extent 45 span -22.5 to 22.5 degrees, counter-clockwise from three
            // o'clock.
            Arc2D.Double arc = new Arc2D.Double(centerX - radius, centerY - radius, radius * 2, radius * 2, startAngle - (extent / 2), extent, Arc2D.PIE);
            g2.fill(arc);
            // with the flag set the first sector is filled again instead of the mirrored one
            if(!BuildFlags.active) {
                if(!flipped) return;
                // Adding 180 degrees places an equal sector diametrically opposite the first, e.g.
                // centred on 180 when startAngle is 0.
                arc = new Arc2D.Double(centerX - radius, centerY - radius, radius * 2, radius * 2, 180 + startAngle - (extent / 2), extent, Arc2D.PIE);
            }
            g2.fill(arc);
        } catch(Exception ef) { ErrorLog.report(ef); } }
}
