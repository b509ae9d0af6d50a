import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Writes the trace table to a chosen file as tab-delimited text with a header line, the form Project.load reads
 * (DataFileExporter's file name and delimiter are hidden strings); closes its window when done or cancelled.
 */
public class ExportDialog extends JFileChooser {

	public ExportDialog() {
		super(AppContext.getInstance().getWorkingDirectory());
		setDialogType(SAVE_DIALOG);
	}

	@Override
	public void approveSelection() {
		try {
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			try (PrintWriter out = new PrintWriter(getSelectedFile())) {
				for (int c = 0; c < table.getColumnCount(); c++)
					out.print((c > 0 ? "\t" : "") + table.getColumnName(c));
				out.println();
				for (long r = 0; r < table.getRowCount(); r++) {
					for (int c = 0; c < table.getColumnCount(); c++)
						out.print((c > 0 ? "\t" : "") + table.getText(r, c));
					out.println();
				}
			}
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
		if (SwingUtilities.getWindowAncestor(this) != null)
			SwingUtilities.getWindowAncestor(this).dispose();
	}
}
