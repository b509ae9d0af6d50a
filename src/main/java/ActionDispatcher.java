/*
 * Creates a component by class name through its no-argument constructor. It shows the component in
 * a modal dialog centred on the frame, blocking until closed, or as a selected ContentFrame on the
 * frame's desktop; failures are only logged.
 */
import javax.swing.JComponent;
import javax.swing.JDialog;

public class ActionDispatcher {

	protected MainFrame frame;

	public ActionDispatcher(MainFrame frame) {
		this.frame = frame;
	}

	public void open(String className, String title, String key, boolean modal) {
		try {
			JComponent content = (JComponent) Class.forName(className).getDeclaredConstructor().newInstance();
			if (modal) {
				JDialog dialog = new JDialog(frame, title, true);
				dialog.setContentPane(content);
				dialog.pack();
				dialog.setLocationRelativeTo(frame);
				dialog.setVisible(true);
			}
			else {
				ContentFrame view = new ContentFrame(content, title);
				frame.getDesktop().add(view);
				view.setVisible(true);
				view.setSelected(true);
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
