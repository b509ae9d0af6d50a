/*
 * Asks the user for an FFID and shows every trace-table row whose FFID column holds it, in a
 * non-modal table window. The FFID column is found through the column name stored in the settings
 * under HeaderKind.FFID.key(0). When that column is missing or the table is empty, the action
 * warns and stops. The input dialog is created once and reused, prefilled with the first row's
 * FFID. Each run builds a fresh table model holding all columns as text.
 */
import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class HandlerAction {

	protected InputDialog dialog;
	protected DefaultTableModel model;

	public void run() {
		try {
			DataTable3 table = AppContext.getInstance().getProject().getTable();
			int ffid = table.getColumnIndex(AppContext.getInstance().getSettings().getValue(HeaderKind.FFID.key(0), ""));
			if (ffid < 0 || table.getRowCount() == 0) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), HeaderKind.FFID.name(), "", JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (dialog == null)
				dialog = new InputDialog(null, "", "");
			dialog.setText(0, table.getText(0, ffid));
			dialog.show();
			if (!dialog.confirmed)
				return;
			double value = dialog.getDouble(0, table.getValue(0, ffid), -Double.MAX_VALUE, Double.MAX_VALUE);
			model = new DefaultTableModel(0, 0);
			for (int c = 0; c < table.getColumnCount(); c++)
				model.addColumn(table.getColumnName(c));
			for (long r = 0; r < table.getRowCount(); r++)
				if (table.getValue(r, ffid) == value) {
					Object[] row = new Object[table.getColumnCount()];
					for (int c = 0; c < row.length; c++)
						row[c] = table.getText(r, c);
					model.addRow(row);
				}
			JDialog view = new JDialog(MainFrame.getInstance(), "", false);
			view.getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
			view.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			view.pack();
			view.setLocationRelativeTo(view.getOwner());
			view.setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
