/*
 * Opens the trace table view from MenuHandler's first item. It checks that the view shows the
 * project's table, here one Int column "id" with a single row holding 7.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class MenuHandlerTest {

	@Test
	void firstItemShowsTheTraceTable() throws Exception {
		MemoryTable traces = new MemoryTable();
		traces.addColumn("id", ColumnType.Int);
		traces.setValue(traces.addRow(), 0, 7);
		AppContext.getInstance().getProject().table = traces;
		// An array holds the handler because the lambda run on the event thread cannot assign a
		// local variable.
		MenuHandler[] menu = new MenuHandler[1];
		SwingUtilities.invokeAndWait(() -> menu[0] = new MenuHandler(new JMenuBar()));
		MenuTestSupport.clickLater(menu[0].firstItem);
		JTable table = MenuTestSupport.find(JTable.class);
		assertTrue(SwingUtilities.getAncestorOfClass(ViewFrame.class, table) != null);
		assertEquals(1, table.getRowCount());
		// The Int value shows as the text "7".
		assertEquals("7", table.getValueAt(0, 0));
		// The test disposes the window and waits until no dialog shows, so later tests cannot find
		// this view.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(table).dispose());
		MenuTestSupport.closed();
	}
}
