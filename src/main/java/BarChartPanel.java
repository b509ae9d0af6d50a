/*
 * Paints a bar chart from a ChartData, with one bar for each entry in its counts array, scaled so
 * that a count equal to maxCount fills the whole bar area. Beneath the bars it draws a horizontal
 * axis with tick labels running from the data's min towards its max. When filled is false it
 * paints a plain white background instead. The plot is inset 100 pixels from the left and 30 from
 * the right, and drawing stops early if the panel is too small or there is nothing to scale.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class BarChartPanel extends JPanel {

    protected ChartData chartData;
    final ChartContainer owner;
    /**
     * Chooses between the bar chart and the white fallback in paintComponent; it starts as true.
     */
    public boolean filled;

    public BarChartPanel(ChartContainer owner, ChartData chartData) {
        super();
        this.owner = owner;
        this.chartData = new ChartData(owner);
        filled = true;
        this.chartData = chartData;
    }

    protected void paintFallback(Graphics g) {
        try {
            Dimension dim = getSize();
            Graphics2D g2 = (Graphics2D) g;

            g2.setColor(java.awt.Color.WHITE);
            g2.fillRect(0, 0, dim.width, dim.height);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        int flags = ProfileTabs.flags;

        try {
            Dimension dim = getSize();
            Graphics2D g2 = (Graphics2D) g;

            if (filled) {
                g2.setColor(java.awt.Color.LIGHT_GRAY);
                g2.fillRect(0, 0, dim.width, dim.height);

                // With no positive maxCount only the gray background is drawn, which also avoids
                // dividing by zero below.
                if (chartData.maxCount <= 0) {
                    return;
                }
            } else {
                paintFallback(g);
                return;
            }

            int LEFT_BORDER = 100;
            // A 530-pixel-wide panel gives 530 - 30 - 100 = 400 pixels of plot width.
            int plotWidth = dim.width - 30 - LEFT_BORDER;

            if (plotWidth < 20) {
                return;
            }

            int yOffset = 50;
            // The baseline sits 50 pixels above the bottom for ticks and labels, and the bars may
            // rise to 20 pixels from the top.
            int barAreaHeight = dim.height - yOffset - 20;

            if (barAreaHeight < 20) {
                return;
            }

            int baselineY = dim.height - yOffset;

            // With 400 pixels and 20 counts each slot is 20 pixels wide; bars are drawn one pixel
            // wider so that rounding leaves no gaps.
            double stepX = (double) plotWidth / chartData.counts.length;
            double pixelsPerUnit = (double) barAreaHeight / chartData.maxCount;

            g2.setColor(java.awt.Color.BLUE);

            int i = 0;
            while (i < chartData.counts.length) {
                if (flags != 0) {
                    break;
                }

                if (chartData.counts[i] > 0) {
                    int barX = LEFT_BORDER + (int) (i * stepX);
                    // With a 200-pixel bar area and maxCount 50 there are 4 pixels per unit, so a
                    // count of 10 draws a 40-pixel bar up from the baseline.
                    int barHeight = (int) (chartData.counts[i] * pixelsPerUnit);
                    g2.fillRect(barX, baselineY - barHeight, (int) (stepX + 1.0D), barHeight);
                }

                i++;
            }

            double rangeX = chartData.max - chartData.min;

            // A near-zero value range would make the axis scale unbounded, so the axis is skipped.
            if (rangeX < 0.0001D) {
                return;
            }

            double scaleX = (plotWidth - 1) / rangeX;
            // offsetX maps chartData.min to LEFT_BORDER and chartData.max to LEFT_BORDER +
            // plotWidth - 1.
            double offsetX = 0.0D - scaleX * chartData.min;
            double step = TickScaler.niceStep(rangeX, 10);
            // The first tick is the smallest multiple of step at or above min; min 3.2 with step 2
            // starts at 4.
            double v = Math.ceil(chartData.min / step) * step;

            g2.setFont(Fonts.standard);
            int fontHeight = g2.getFontMetrics().getHeight();
            int textY = baselineY + 6;

            g2.setColor(java.awt.Color.BLACK);
            g2.drawLine(LEFT_BORDER, baselineY, dim.width - 30, baselineY);

            // A far-left start lets the first label pass the overlap test.
            int lastLabelRight = -99999;

            while (v < chartData.max) {
                String label = NumberFormatter.format(v, rangeX, true);
                int x = LEFT_BORDER + (int) (scaleX * v + offsetX);
                g2.drawLine(x, baselineY, x, textY);

                int sw = g2.getFontMetrics().stringWidth(label);
                int lx = x - sw / 2;

                if (flags != 0) {
                    return;
                }

                // skip labels that would overlap the previous one
                if (lx > lastLabelRight + 12) {
                    // A label is drawn only if it starts more than 12 pixels past the right edge
                    // of the last drawn label; its tick line is drawn either way.
                    lastLabelRight = x + sw / 2;
                    g2.drawString(label, lx, textY + fontHeight);
                }

                v += step;
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
}
