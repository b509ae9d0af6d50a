/*
 * Starts the whole program through MainFrame.main and checks the window, its desktop and
 * dispatcher, and how a file named on the command line is handled. It also checks that settings
 * saved through a tool menu survive a restart. Each test points the settings file at its own
 * temporary folder through a system property.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainFrameTest {

	/**
	 * An empty panel type the dispatcher can open by its class name.
	 */
	public static class SampleView extends JPanel {
	}

	@TempDir
	File dir;

	// the starts read the settings file of the test's folder, not one lying in the working folder
	@BeforeEach
	void settingsInTheTestFolder() {
		System.setProperty("settings.file", new File(dir, "settings.xml").getPath());
	}

	@AfterEach
	void after() {
		// Cleared, so the property never outlives this test's temporary folder.
		System.clearProperty("settings.file");
	}

	static void start(String... args) throws Exception {
		MainFrame.main(args);
		// An empty task queued and waited for makes the event thread finish whatever main queued
		// before it, so the checks see the built window.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void startShowsWindowWithMenuBarAndDesktop() throws Exception {
		start();
		MainFrame frame = MainFrame.getInstance();
		assertTrue(frame.isVisible());
		assertNotNull(frame.getJMenuBar());
		assertEquals(1100, frame.getWidth());
		assertEquals(WindowConstants.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		assertSame(frame.getDesktop(), frame.getContentPane().getComponent(0));
	}

	@Test
	public void dispatcherShowsViewOnDesktop() throws Exception {
		MainFrame frame = MainFrame.getInstance();
		// open runs on the event thread with the class name. The view then turns up as a
		// ContentFrame whose content is a SampleView.
		SwingUtilities.invokeAndWait(() -> frame.getDispatcher().open(SampleView.class.getName(), "t", "t", false));
		JInternalFrame shown = null;
		for (JInternalFrame view : frame.getDesktop().getAllFrames())
			if (((ContentFrame) view).getContent() instanceof SampleView)
				shown = view;
		assertTrue(shown.isVisible());
	}

	@Test
	public void aStartFileWithAPickGivesTheImportAndReloadItems() throws Exception {
		MemoryTable picked = new MemoryTable();
		picked.addColumn("id", ColumnType.Int);
		picked.addColumn("pick", ColumnType.Float);
		picked.setValue(picked.addRow(), 1, -1);
		File file = new File(dir, "picked.txt");
		// The table is written to disk and its path passed as the single program argument.
		StagePanel.write(picked, file);
		start(file.getPath());
		JMenu menu = MainFrame.getInstance().getJMenuBar().getMenu(0);
		// Items 4 and 5 of the first menu must both open a StagePanel showing the start file's
		// path. Each frame is disposed before the next click.
		for (int item : new int[] { 4, 5 }) {
			MenuTestSupport.click(menu.getItem(item));
			StagePanel stage = AppMenuTest.view(StagePanel.class);
			assertEquals(file.getPath(), stage.pathField.getText());
			SwingUtilities.invokeAndWait(((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, stage))::dispose);
		}
	}

	@Test
	public void aMissingStartFileGivesTheOpenErrorAndTheProgramStarts() throws Exception {
		MainFrame frame = MainFrame.getInstance();
		JMenuBar before = frame.getJMenuBar();
		// main is called directly this time. The error box it raises is found and confirmed below,
		// after which the frame must get a new menu bar and be visible.
		MainFrame.main(new String[] { new File(dir, "missing.txt").getPath() });
		assertEquals(JOptionPane.ERROR_MESSAGE, MenuTestSupport.find(JOptionPane.class).getMessageType());
		MenuTestSupport.press(AppMenuTest.OK);
		MenuTestSupport.waitFor(() -> frame.getJMenuBar() != before && frame.isVisible());
	}

	@Test
	public void savedSettingsComeBackAtTheNextStart() throws Exception {
		Hasher settings = AppContext.getInstance().getSettings();
		settings.set("step", 7);
		ToolMenu[] menu = new ToolMenu[1];
		SwingUtilities.invokeAndWait(() -> menu[0] = new ToolMenu(new JMenuBar()));
		MenuTestSupport.click(menu[0].primaryItem);
		// The in-memory copy is emptied, so the 7 read after the restart can only come back from
		// the saved file.
		settings.clear();
		start();
		assertEquals(7, settings.getInt("step", 0));
	}
}
