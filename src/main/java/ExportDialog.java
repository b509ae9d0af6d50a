/*
 * A save-mode chooser that writes the project's trace table to the selected file through
 * StagePanel.write and then closes. On failure it logs the error, shows the message and stays
 * open.
 */
import javax.swing.JOptionPane;

/** Writes the trace table to a chosen file in the form Project.load reads (DataFileExporter's file name and delimiter are hidden strings). */
public class ExportDialog extends ImportDialog {

	public ExportDialog() {
		setDialogType(SAVE_DIALOG);
	}

	@Override
	public void approveSelection() {
		try {
			StagePanel.write(AppContext.getInstance().getProject().getTable(), getSelectedFile());
			close();
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
