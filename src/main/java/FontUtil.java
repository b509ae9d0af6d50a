/*
 * adjustSize changes a component's font size by delta points but never below 1, so 11 with -12
 * gives 1.
 */
import java.awt.Component;
import java.awt.Font;

public class FontUtil {

	public static void adjustSize(Component component, int delta) {
		try {
			Font font = component.getFont();
			component.setFont(font.deriveFont(Math.max(1f, font.getSize2D() + delta)));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
