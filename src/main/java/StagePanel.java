/*
 * A form with a path field, a chooser button and an OK button that acts on the project's trace
 * table by the stage fixed at construction. Saving and exporting both write the table as text, and
 * only saving commits it. Merging loads the other file into a separate Project and copies values
 * across. Reloading replaces the project's table and posts TraceTableReloaded with the new one. On
 * success the application refreshes and the enclosing internal frame closes; on failure the error
 * is logged and shown, and the frame stays open.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The stage view of AppMenu: saves the trace table to its file, exports it to another file, imports the columns of
 * another file into it (row by row) or reloads it from its file, as the main window's mode says. The modes are the
 * names AppMenu sets, tried in that order; a mode matching none saves.
 */
public class StagePanel extends JPanel implements ActionListener {

	protected static final String[] MODES = { AppMenu.strings [45], AppMenu.strings [50], AppMenu.strings [19], AppMenu.strings [20] };

	protected int stage;
	protected JTextField pathField = new JTextField(30);
	protected JButton chooseButton = new JButton("...");
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

	public StagePanel() {
		super(new BorderLayout());
		try {
			// A mode equal to the third name gives stage 2; a mode not in the list gives -1,
			// raised to 0.
			stage = Math.max(0, Arrays.asList(MODES).indexOf(MainFrame.getInstance().mode));
			File file = AppContext.getInstance().getProject().getFile();
			// The path is filled in only for save and reload, and only when the project file is
			// not SEG-Y, so the field never offers to write text over a SEG-Y file.
			if (file != null && (stage == 0 || stage == 3) && !SegyReader.isSegy(file))
				pathField.setText(file.getPath());
			chooseButton.addActionListener(this);
			okButton.addActionListener(this);
			add(pathField, BorderLayout.CENTER);
			add(chooseButton, BorderLayout.EAST);
			add(okButton, BorderLayout.SOUTH);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == chooseButton) {
				JFileChooser chooser = new JFileChooser(AppContext.getInstance().getWorkingDirectory());
				if (chooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION)
					pathField.setText(chooser.getSelectedFile().getPath());
				// The chooser only fills in the path; nothing is written until OK is pressed.
				return;
			}
			File file = new File(pathField.getText().trim());
			Project project = AppContext.getInstance().getProject();
			DataTable3 table = project.getTable();
			// Stages 0 and 1 both write, and only stage 0 also commits the table.
			if (stage <= 1) {
				write(table, file);
				if (stage == 0)
					table.commit();
			} else if (stage == 2)
				merge(table, file);
			else {
				project.load(file);
				// Listeners receive the table that load has just set, not the one read before
				// loading.
				EventBus.post(Event2.TraceTableReloaded, null, project.getTable());
			}
			AppContext.getInstance().refresh();
			JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
			// When the panel is not inside an internal frame nothing is closed.
			if (frame != null)
				frame.dispose();
		} catch (Exception e) {
			ErrorLog.log(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}

	// the table as tab-delimited text with a header line, the form Project.load reads; a float (pick) value ends in f
	protected static void write(DataTable3 table, File file) throws Exception {
		try (PrintWriter out = new PrintWriter(file)) {
			// The header line holds the column names, separated by tabs, in column order.
			for (int c = 0; c < table.getColumnCount(); c++)
				out.print((c > 0 ? "\t" : "") + table.getColumnName(c));
			out.println();
			for (long r = 0; r < table.getRowCount(); r++) {
				// Each row is one line, with each column's text separated by tabs.
				for (int c = 0; c < table.getColumnCount(); c++)
					out.print((c > 0 ? "\t" : "") + table.getText(r, c) + (table.getColumnType(c) == ColumnType.Float ? "f" : ""));
				out.println();
			}
		}
	}

	// the file's columns into the table, row by row, adding those it lacks
	protected static void merge(DataTable3 table, File file) throws Exception {
		Project other = new Project();
		other.load(file);
		DataTable3 source = other.getTable();
		for (int c = 0; c < source.getColumnCount(); c++) {
			String name = source.getColumnName(c);
			// Columns are matched by name: an existing column is overwritten, and a missing one is
			// added with the source's type.
			int target = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, source.getColumnType(c));
			// Only rows that both tables have are copied: 10 source rows into an 8-row table fill
			// 8.
			for (long r = 0; r < source.getRowCount() && r < table.getRowCount(); r++)
				if (source.getColumnType(c) == ColumnType.Text)
					table.setValue(r, target, source.getText(r, c));
				else
					table.setValue(r, target, source.getValue(r, c));
		}
	}
}
