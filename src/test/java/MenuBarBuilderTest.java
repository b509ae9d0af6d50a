/*
 * Drives the menu built by MenuBarBuilder through Swing: the settings dialog, the help and export
 * header strips, printing, and exit. The menu is built once on the event thread and shared by
 * every test. extended.menu is set before construction so the builder sees it. The AppContext
 * singleton and the MainFrame are shared too, so state carries between tests. Dialog steps poll
 * for showing dialogs from the test thread through MenuTestSupport.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MenuBarBuilderTest {

	static MenuBarBuilder menu;
	static AppContext context = AppContext.getInstance();

	@BeforeAll
	static void build() throws Exception {
		System.setProperty("extended.menu", "true");
		SwingUtilities.invokeAndWait(() -> menu = new MenuBarBuilder(new JMenuBar()));
	}

	@Test
	void settingsAreKeptOnOkAndLeftOnCancel() throws Exception {
		// The item is clicked with clickLater because it opens a modal dialog; invokeAndWait would
		// block until that dialog closed.
		MenuTestSupport.clickLater(menu.settingsItem);
		JTextField field = MenuTestSupport.find(JTextField.class);
		SwingUtilities.invokeAndWait(() -> field.setText("3000"));
		MenuTestSupport.press(UIManager.getString("OptionPane.okButtonText"));
		MenuTestSupport.closed();
		// Drains the event queue so that work queued by the OK action runs before the settings are
		// read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("3000.0", context.getSettings().getValue("length", null));
		// Only the typed field changes: step and maxOffset read 100.0 and 20000.0 after OK.
		assertEquals("100.0", context.getSettings().getValue("step", null));
		assertEquals("20000.0", context.getSettings().getValue("maxOffset", null));

		MenuTestSupport.clickLater(menu.settingsItem);
		JTextField again = MenuTestSupport.find(JTextField.class);
		SwingUtilities.invokeAndWait(() -> again.setText("500"));
		MenuTestSupport.press(UIManager.getString("OptionPane.cancelButtonText"));
		MenuTestSupport.closed();
		// Cancel keeps the earlier 3000.0 although the field was set to 500.
		assertEquals("3000.0", context.getSettings().getValue("length", null));
	}

	@Test
	void helpAndExportShowTheHeaderStrip() throws Exception {
		MenuTestSupport.click(menu.helpItem);
		BorderLayout layout = (BorderLayout) MainFrame.getInstance().getContentPane().getLayout();
		// The strip is the NORTH component of the content pane's BorderLayout; the help strip has
		// no text label.
		AppHeaderStrip help = (AppHeaderStrip) layout.getLayoutComponent(BorderLayout.NORTH);
		assertNull(help.textLabel);
		MenuTestSupport.click(menu.exportItem);
		AppHeaderStrip export = (AppHeaderStrip) layout.getLayoutComponent(BorderLayout.NORTH);
		assertNotSame(help, export);
		assertNotNull(export.textLabel);
		// Export replaces the help strip instead of adding a second one, so the content pane still
		// holds 2 components.
		assertEquals(2, MainFrame.getInstance().getContentPane().getComponentCount());
	}

	@Test
	void printShowsThePrinterDialogAndDrawsTheView() throws Exception {
		MainFrame frame = MainFrame.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			// The red desktop gives the printed image a colour to search for.
			frame.getDesktop().setBackground(Color.red);
			frame.setVisible(true);
		});
		MenuTestSupport.clickLater(menu.printItem);
		// the platform's print dialog, or its message that there is no printer
		JDialog dialog = MenuTestSupport.find(JDialog.class);
		SwingUtilities.invokeAndWait(dialog::dispose);
		MenuTestSupport.closed();

		// printPage is then called directly, drawing into an image the size of a default
		// PageFormat.
		PageFormat page = new PageFormat();
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, context.printPage(image.createGraphics(), page, 0));
		// The view fits on one page: index 1 gives NO_SUCH_PAGE.
		assertEquals(Printable.NO_SUCH_PAGE, context.printPage(image.createGraphics(), page, 1));
		boolean desktopDrawn = false;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				desktopDrawn |= image.getRGB(x, y) == Color.red.getRGB();
		assertTrue(desktopDrawn);
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// Exit runs in a separate JVM with the same class path, executing this class's main, so
		// ending that program does not end the test run.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MenuBarBuilderTest.class.getName()).inheritIO().start();
		// Exit code 0 means the exit action ended the child itself; reaching System.exit(3) fails
		// this check.
		assertEquals(0, child.waitFor());
	}

	// the child program: builds the menu and clicks exit; 3 when the program is still running
	public static void main(String[] args) throws Exception {
		MenuBarBuilder bar = new MenuBarBuilder(new JMenuBar());
		SwingUtilities.invokeAndWait(bar.exitItem::doClick);
		Thread.sleep(5000);
		System.exit(3);
	}
}
