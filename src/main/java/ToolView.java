/*
 * Shows the application settings as a two-column key and value table in one shared internal frame.
 * getInstance builds the single view lazily. open reloads the rows only when refreshPending is
 * set, reuses the frame unless it is missing or closed, and then makes the frame visible and
 * selected.
 */
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ToolView extends JScrollPane {
	public static boolean refreshPending;
	protected static ToolView instance;
	protected DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0);
	protected ContentFrame frame;

	/**
	 * synchronized, so two first calls at the same time still build only one view.
	 */
	public static synchronized ToolView getInstance() {
		if (instance == null)
			instance = new ToolView();
		return instance;
	}

	protected ToolView() {
		setViewportView(new JTable(model));
		reload();
	}

	protected void reload() {
		model.setRowCount(0);
		for (Map.Entry<String, String> entry : AppContext.getInstance().getSettings().values.entrySet())
			model.addRow(new Object[] { entry.getKey(), entry.getValue() });
	}

	public void open() {
		try {
			// The flag is cleared before reloading, so a later set triggers exactly one more
			// reload.
			if (refreshPending) {
				refreshPending = false;
				reload();
			}
			if (frame == null || frame.isClosed()) {
				frame = new ContentFrame(this, "");
				MainFrame.getInstance().getDesktop().add(frame);
			}
			frame.setVisible(true);
			frame.setSelected(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
