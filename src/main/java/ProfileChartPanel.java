/*
 * Draws a bar chart of a series' counts on a base-10 logarithmic axis and reports which bar the
 * mouse is nearest. paintComponent fills the background, draws decade grid lines with labels, then
 * one bar per count, recording each bar's centre x in xPositions and setting painted only when
 * drawing completes. mouseMoved uses those positions only after such a paint, takes the nearest
 * one as selectedIndex and fires notifier so listeners can read the selection.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * Bar chart of the series values on a logarithmic scale; tracks the bar
 * closest to the mouse.
 */
public class ProfileChartPanel extends JPanel implements MouseMotionListener {
  /**
   * Index of the bar whose recorded centre is closest to the mouse; stays 0 until the mouse moves
   * over a fully painted chart.
   */
  public int selectedIndex = 0;
  final ChartFrame owner;

  public DataSeries2 series = null;
  
  public Color background;

  public boolean painted = false;
  /**
   * Bar centre x coordinates from the last paint, reallocated there to the series length; before
   * the first paint it holds 100 zeros.
   */
  public int[] xPositions = new int[100];

  public Editor notifier = new Editor();
  private static final String title;

  public ProfileChartPanel(ChartFrame frame) {
    super();
    if (AppContext.branchCount != 0) GuardCounter.value++;
    this.owner = frame;
    addMouseMotionListener(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseDragged(MouseEvent e) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    try {
      if (!painted) return;

      // Search for which position the mouse is closest to
      selectedIndex = 0;
      // Starts above any realistic pixel distance so the first position is taken; on ties the
      // lower index is kept because only a strictly smaller distance replaces it.
      int d = 100000;
      for (int i = 0; i < xPositions.length; i++) {
        int nd = Math.abs(e.getX() - xPositions[i]);
        if (nd < d) {
          d = nd;
          selectedIndex = i;
        }
      }

      notifier.fireChanged(this, null);
    } catch (Exception ex) {
      ErrorLog.report(ex);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  @Override
  public void paintComponent(Graphics graphics) {
    int guard = GuardCounter.value;
    try {
      // Cleared first so that an early return or an exception leaves mouse tracking off until a
      // paint finishes.
      painted = false;

      Dimension size = getSize();
      Graphics2D g2 = (Graphics2D) graphics;

      g2.setColor(background);
      g2.fillRect(0, 0, size.width, size.height);
      if (series == null) return;

      int xStart = 90;
      int yStart = 40;
      // Each bar slot is the plot width divided by the number of counts, but at least 5 pixels;
      // e.g. 890 pixels wide with 10 counts gives 80.
      int width = Math.max((size.width - xStart) / series.counts.length, 5);

      // The drawn half-width is width minus 3, made odd, then halved: width 80 gives 77, then 38,
      // so bars span 77 pixels around xpos; width 5 gives 2, then 3, then 1, so 3 pixels.
      int width2 = (width - 3);
      if (width2 % 2 == 0) width2++;
      width2 /= 2;

      int d = width - width2;

      // The axis top is the smallest power of ten, at least 10, not below the maximum count; e.g.
      // a maximum of 350 gives 1000.
      int maxF = series.maxValue();
      int decade = 10;
      while (maxF > decade) {
        decade *= 10;
        if (guard != 0) return;
      }
      int axisY = size.height - yStart;
      int yMax = axisY - 7;
      int yMin = 7;
      // The scale is negative so larger logs go up: log10(1) = 0 lands on yMax and log10(decade)
      // lands on yMin, 7 pixels below the top.
      double scale = (yMin - yMax) / Math.log10(decade);
      int offset = yMax;

      int ascent = g2.getFontMetrics().getHeight();

      // Draw lines for the decade
      for (int dec = 1; dec <= decade; dec *= 10) {
        int y = (int) (scale * Math.log10(dec) + offset);

        g2.setColor(Color.LIGHT_GRAY);
        g2.drawLine(xStart, y, size.width, y);

        String str = Integer.toString(dec);
        int strwdt = g2.getFontMetrics().stringWidth(str);

        g2.setColor(Color.black);
        g2.drawString(str, xStart - strwdt - 3, y + 4);
        if (guard != 0) break;
      }

      g2.setColor(Color.LIGHT_GRAY);
      g2.drawLine(xStart, 0, xStart, axisY);
      g2.drawLine(xStart, axisY, size.width, axisY);

      if (xPositions.length != series.counts.length)
        xPositions = new int[series.counts.length];
      int xpos = xStart + 1 + width / 2;

      int wt = 12;
      // Holds the right edge of the last drawn label plus a 12-pixel gap; a label is drawn only if
      // it starts past this, so crowded labels are skipped.
      int lbw = -9999;

      for (int i = 0; i < series.counts.length; i++) {
        xPositions[i] = xpos;

        // Counts below 1 get no bar, since their log10 would be zero, negative or undefined.
        if (series.counts[i] >= 1) {
          int yValue = (int) (scale * Math.log10(series.counts[i]) + offset);

          g2.setColor(Color.BLUE);
          for (int j = -width2; j <= width2; j++)
            g2.drawLine(xpos + j, axisY, xpos + j, yValue);
        }
        String label = Integer.toString(i + 1);
        int w = g2.getFontMetrics().stringWidth(label);
        int lx = xpos - w / 2;
        if (lx > lbw) {
          g2.setColor(Color.black);
          g2.drawString(label, lx, axisY + 2 + ascent);
          lbw = lx + w + wt;
        }
        xpos += width;
      }

      // Draw description
      g2.setColor(Color.black);
      g2.drawString(title, size.width / 2, size.height - 3);

      // Set only after every step succeeded, which enables mouseMoved to use xPositions.
      painted = true;
    } catch (Exception e) {
      ErrorLog.report(e);
    }
  }

  static {
    char[] c = "".toCharArray();
    for (int n = c.length, k = 0; n > k; k++)
      c[k] ^= (k % 5 != 0 ? (k % 5 != 1 ? (k % 5 != 2 ? (k % 5 != 3 ? 94
          : 44)
          : 47)
          : 48)
          : 86);
    title = new String(c).intern();
  }
}
