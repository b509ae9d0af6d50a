/*
 * Wraps one component in a resizable, closable, maximizable and iconifiable internal frame of 800
 * by 700 pixels, and hands the component back through getContent.
 */
import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class ContentFrame extends JInternalFrame {

	protected JComponent content;

	private static final String contentConstraint = "".intern();

	public ContentFrame(JComponent content_, String title) {
		super(title, true, true, true, true);

		try {

			content = content_;

			setSize(800, 700);

			getContentPane().setLayout(new BorderLayout());

			// The component sits in the center so it fills the frame as the frame resizes.
			getContentPane().add(content, BorderLayout.CENTER);
		} 
		catch (Exception ex) {
			ErrorLog.report(ex);
		}
	}


	public JComponent getContent() {
		return content;
	}
	
}
