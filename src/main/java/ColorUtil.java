/*
 * Derives display colours; input that makes the calculation fail, such as null, yields white after
 * the failure is logged.
 */
import java.awt.Color;

public class ColorUtil {

	// A pale tint of the colour: one part colour to three parts white.
	public static Color derive(Color color) {
		try {
			// Adding 765 and dividing by 4 maps red (255, 0, 0) to (255, 191, 191).
			return new Color((color.getRed() + 765) / 4, (color.getGreen() + 765) / 4, (color.getBlue() + 765) / 4);
		} catch (Exception e) {
			ErrorLog.log(e);
			return Color.WHITE;
		}
	}
}
