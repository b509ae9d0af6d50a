import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class CacheWindow extends JDialog {

	public CacheWindow() {
		super(MainFrame.getInstance(), "", false);
		try {
			JTabbedPane tabs = new JTabbedPane();
			for (DataTable2 table : new DataTable2[] { AppContext.getInstance().getPrimaryTable(), AppContext.getInstance().getSecondaryTable() })
				tabs.addTab(table.getName(), new JScrollPane(new JTable(model(table))));
			getContentPane().add(tabs, BorderLayout.CENTER);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			pack();
			setLocationRelativeTo(getOwner());
			setVisible(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected static AbstractTableModel model(DataTable2 table) {
		return new AbstractTableModel() {
			public int getRowCount() {
				return table.getRowCount();
			}

			public int getColumnCount() {
				return table.getColumnCount();
			}

			public String getColumnName(int column) {
				return table.getColumnName(column);
			}

			public Object getValueAt(int row, int column) {
				return table.getText(row, column);
			}
		};
	}
}
