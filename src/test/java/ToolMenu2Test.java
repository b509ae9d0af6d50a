/*
 * Registers a FileStore job in DataManager and builds ToolMenu2 on the Swing thread. Clicking its
 * run item should open a RunDialog whose table lists that job in its last row. The test disposes
 * the dialog at the end.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class ToolMenu2Test {

	@Test
	void runItemShowsTheTaskRuns() throws Exception {
		DataManager.getInstance().put("run-1", new FileStore("run-1"));
		ToolMenu2[] menu = new ToolMenu2[1];
		SwingUtilities.invokeAndWait(() -> menu[0] = new ToolMenu2(new JMenuBar()));
		MenuTestSupport.click(menu[0].runItem);
		JTable table = MenuTestSupport.find(JTable.class);
		assertTrue(SwingUtilities.getWindowAncestor(table) instanceof RunDialog);
		assertEquals("run-1", table.getValueAt(table.getRowCount() - 1, 0));
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(table).dispose());
	}
}
