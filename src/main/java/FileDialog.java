/*
 * A chooser opened in the working directory. open loads the chosen file into the project, posts
 * TraceTableReloaded with the new table as newValue, then refreshes the context; any error is
 * logged and shown.
 */
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileDialog extends JFileChooser {

	public FileDialog() {
		super(AppContext.getInstance().getWorkingDirectory());
	}

	public void open() {
		try {
			if (showOpenDialog(MainFrame.getInstance()) != APPROVE_OPTION)
				return;
			Project project = AppContext.getInstance().getProject();
			project.load(getSelectedFile());
			EventBus.post(Event2.TraceTableReloaded, null, project.getTable());
			AppContext.getInstance().refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
