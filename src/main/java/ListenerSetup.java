/*
 * Lets the user edit the application settings as a two-column table of names and values in an
 * OK/Cancel dialog, then writes them back. show() copies the settings into a fresh model and
 * records accepted. apply() must follow show(), since model is null before it.
 */
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ListenerSetup {

	protected DefaultTableModel model;
	public boolean accepted;

	public void show() {
		try {
			accepted = false;
			model = new DefaultTableModel(0, 2) {
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only values can be edited; names stay fixed, so apply() writes to the keys
					// that were read.
					return column == 1;
				}
			};
			for (Map.Entry<String, String> entry : AppContext.getInstance().getSettings().values.entrySet())
				model.addRow(new Object[] { entry.getKey(), entry.getValue() });
			JTable view = new JTable(model);
			accepted = JOptionPane.showConfirmDialog(MainFrame.getInstance(), new JScrollPane(view), "",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
			// An edit still open when the dialog closes is committed into the model, so apply()
			// sees it.
			if (view.isEditing())
				view.getCellEditor().stopCellEditing();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void apply() {
		try {
			for (int r = 0; r < model.getRowCount(); r++)
				AppContext.getInstance().getSettings().set((String) model.getValueAt(r, 0), model.getValueAt(r, 1));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
