/*
 * A shared, reassignable 11-point plain sans-serif font.
 */
import java.awt.Font;

public class Fonts {

	public static Font standard = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
}
