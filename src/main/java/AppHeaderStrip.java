/*
 * A white banner with a bold 16-point title above an optional line of text. A one-pixel gray
 * bottom line and 6-pixel top and bottom, 10-pixel side padding set it off.
 * AppContext.setHeaderStrip places it at the top of the main window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppHeaderStrip extends JPanel {
	protected JLabel titleLabel;
	protected JLabel textLabel;

	public AppHeaderStrip(String title, String text) {
		super(new BorderLayout());
		try {
			setBackground(Color.white);
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray),
					BorderFactory.createEmptyBorder(6, 10, 6, 10)));
			titleLabel = new JLabel(title);
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
			add(titleLabel, BorderLayout.NORTH);
			if (text != null) {
				textLabel = new JLabel(text);
				add(textLabel, BorderLayout.SOUTH);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
