/*
 * Static helpers that change Swing fonts: configure resizes a component's font and, on request,
 * the font of every descendant, and applyStyle sets a label's font style.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;

public class LayoutUtil {

	public static boolean flag;

	// Sets the font (or the component's own when null) resized by delta points, on the children too when asked.
	public static void configure(Component component, int delta, Font font, boolean recurse) {
		try {
			if (component == null)
				return;
			Font base = font != null ? font : component.getFont();
			if (base != null)
				component.setFont(base.deriveFont(Math.max(1f, base.getSize2D() + delta)));
			if (recurse && component instanceof Container)
				for (Component child : ((Container) component).getComponents())
					configure(child, delta, font, true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public static void applyStyle(JLabel label, int style) {
		try {
			label.setFont(label.getFont().deriveFont(style));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
