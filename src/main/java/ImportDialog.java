/*
 * A file chooser rooted at the working directory. On approve it loads the chosen file into the
 * project, posts that the trace table was reloaded, refreshes the context and closes its window. A
 * load failure shows the error and keeps the chooser open for another try.
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImportDialog extends JFileChooser {

	public ImportDialog() {
		super(AppContext.getInstance().getWorkingDirectory());
	}

	@Override
	public void approveSelection() {
		try {
			File file = getSelectedFile();
			Project project = AppContext.getInstance().getProject();
			project.load(file);
			EventBus.post(Event2.TraceTableReloaded, null, project.getTable());
			AppContext.getInstance().refresh();
			super.approveSelection();
			close();
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void cancelSelection() {
		super.cancelSelection();
		close();
	}

	protected void close() {
		// The window is disposed only when the chooser sits inside one; a chooser with no window
		// ancestor is left as it is.
		if (SwingUtilities.getWindowAncestor(this) != null)
			SwingUtilities.getWindowAncestor(this).dispose();
	}
}
