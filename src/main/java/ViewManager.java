/*
 * Rebuilds the content of every ContentFrame on the main desktop. For each one it makes a fresh
 * instance of the content's class with its no-argument constructor, swaps it into the frame's
 * center and revalidates the frame. Afterwards it refreshes the app context. A single shared
 * instance is kept.
 */
import java.awt.BorderLayout;
import java.lang.reflect.Constructor;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class ViewManager {

	protected static ViewManager instance = new ViewManager();

	public static ViewManager getInstance() {
		return instance;
	}

	public void refresh() {
		try {
			for (JInternalFrame frame : MainFrame.getInstance().getDesktop().getAllFrames()) {
				if (!(frame instanceof ContentFrame))
					continue;
				ContentFrame view = (ContentFrame) frame;
				Constructor<?> make;
				try {
					make = view.getContent().getClass().getDeclaredConstructor();
				} catch (NoSuchMethodException e) {
					// A content class without a no-argument constructor is skipped, and its frame
					// keeps its old content.
					continue;
				}
				// An exception here ends the whole loop, so later frames keep their old content
				// and the context refresh is skipped.
				JComponent content = (JComponent) make.newInstance();
				view.getContentPane().remove(view.content);
				view.content = content;
				view.getContentPane().add(content, BorderLayout.CENTER);
				view.revalidate();
			}
			AppContext.getInstance().refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
