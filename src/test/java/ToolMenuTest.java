/*
 * Clicks the two ToolMenu items in order. The first sets the settings flag, writes it to the XML
 * file named by settings.file, and marks ToolView for refresh without opening a frame. The second
 * opens the ToolView frame inside the main desktop and clears the pending refresh. Its check
 * depends on the flag the first click set.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ToolMenuTest {

	@TempDir
	File dir;

	@Test
	void itemsSetAndSaveTheFlagThenRefreshOrOpenTheToolView() throws Exception {
		File file = new File(dir, "settings.xml");
		// Points the settings file at the temporary folder, so the saved XML can be read back.
		System.setProperty("settings.file", file.getPath());
		ToolMenu[] menu = new ToolMenu[1];
		SwingUtilities.invokeAndWait(() -> menu[0] = new ToolMenu(new JMenuBar()));

		MenuTestSupport.click(menu[0].primaryItem);
		assertEquals("true", AppContext.getInstance().getSettings().getValue("", null));
		assertTrue(Files.readString(file.toPath()).contains(">true<"));
		assertTrue(ToolView.refreshPending);
		assertNull(ToolView.getInstance().frame);

		MenuTestSupport.click(menu[0].secondaryItem);
		ToolView view = ToolView.getInstance();
		assertFalse(ToolView.refreshPending);
		assertTrue(view.frame.isVisible());
		assertSame(MainFrame.getInstance().getDesktop(), view.frame.getParent());
		// The last row of the view's model shows the saved value "true" in column 1.
		assertEquals("true", view.model.getValueAt(view.model.getRowCount() - 1, 1));
	}
}
