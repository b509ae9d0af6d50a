/*
 * Paints TabbedCardPanel's tabs from left to right as boxes sized to their icon and caption. The
 * selected tab is filled darker and the hovered one is outlined in blue. Each paint also writes
 * the tab's x range into its TabEntry, so those positions only reflect the last paint.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

public class TabStrip extends JComponent {

	final TabbedCardPanel owner;

	public TabStrip(TabbedCardPanel owner) {
		this.owner = owner;
	}

	protected void paintComponent(Graphics g) {
		try {
			FontMetrics metrics = g.getFontMetrics();
			int x = 2;
			int height = getHeight() - 2;
			for (int i = 0; i < owner.tabs.size(); i++) {
				TabEntry tab = owner.tabs.get(i);
				int iconWidth = tab.icon == null ? 0 : tab.icon.getIconWidth() + 4;
				// Width is the icon width plus 4, plus the caption width, plus 12, at least 24: no
				// icon and a 30-pixel caption give 42.
				int width = Math.max(24, iconWidth + metrics.stringWidth(tab.caption == null ? "" : tab.caption) + 12);
				tab.startX = x;
				tab.endX = x + width;
				g.setColor(i == owner.selectedIndex ? getBackground().darker() : getBackground());
				g.fillRect(x, 1, width, height);
				g.setColor(i == owner.hoverIndex ? Color.blue : Color.gray);
				g.drawRect(x, 1, width, height);
				if (tab.icon != null)
					tab.icon.paintIcon(this, g, x + 4, (getHeight() - tab.icon.getIconHeight()) / 2);
				g.setColor(getForeground());
				// The baseline (height + ascent - descent) / 2 centres the caption's glyphs
				// vertically.
				if (tab.caption != null)
					g.drawString(tab.caption, x + 6 + iconWidth, (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
				// Tabs are separated by a 2-pixel gap.
				x += width + 2;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
