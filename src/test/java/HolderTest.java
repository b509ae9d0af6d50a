/*
 * Runs the program end to end. It opens a generated four-trace SEG-Y file through the application
 * menu and its file chooser, then waits for the project table and data set to fill. It then opens
 * the holder and worker views, checking that each draws and reports the row under the mouse, and
 * finally paints the settings dialog's preview.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class HolderTest {

	@TempDir
	File dir;

	@Test
	public void anOpenedSegyFileDrawsInThePlotViewsAndTheSettingsPreview() throws Exception {
		// One-element arrays let the lambdas run on the event thread hand the built menus back to
		// the test thread.
		AppMenu[] menu = new AppMenu[1];
		MainMenu[] mainMenu = new MainMenu[1];
		SwingUtilities.invokeAndWait(() -> {
			menu[0] = new AppMenu(new JMenuBar());
			mainMenu[0] = new MainMenu(new JMenuBar());
		});
		// The click is not waited for, so the next call can pick the file in the chooser the click
		// opens.
		MenuTestSupport.clickLater(menu[0].openItem);
		MenuTestSupport.choose(ChartsTestUtil.segy(dir, 4, 50));
		AppContext context = AppContext.getInstance();
		// The load is not finished when the click returns, so the test polls until both the table
		// and the data set hold four entries.
		MenuTestSupport.waitFor(() -> context.getProject().getTable().getRowCount() == 4 && context.getProject().getDataSet().size() == 4);
		assertEquals(3, context.getProject().getTable().getInt(3, 0));
		MainFrame frame = MainFrame.getInstance();
		for (JMenuItem item : new JMenuItem[] { menu[0].holderItem, menu[0].workerItem }) {
			// Frames already on the desktop are noted, so the one that the click adds can be
			// picked out afterwards.
			java.util.List<JInternalFrame> before = java.util.List.of(frame.getDesktop().getAllFrames());
			MenuTestSupport.click(item);
			Component content = null;
			for (JInternalFrame view : frame.getDesktop().getAllFrames())
				if (!before.contains(view))
					content = ((ContentFrame) view).getContent();
			ColorCell plot = (ColorCell) ((java.awt.Container) content).getComponent(0);
			BufferedImage[] image = new BufferedImage[1];
			SwingUtilities.invokeAndWait(() -> {
				image[0] = ChartsTestUtil.paint(plot, 400, 300);
				// A mouse move near the plot's top right corner fills the status label, whose text
				// must then begin with 3 and two spaces.
				plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0, 370, 10, 0, false));
			});
			assertTrue(ChartsTestUtil.count(image[0], Color.BLACK, 0, 0, 400, 300) > 200);
			assertTrue(((JLabel) ((java.awt.Container) content).getComponent(1)).getText().startsWith("3  "));
		}
		context.setMinimum(0);
		context.setMaximum(100);
		MenuTestSupport.clickLater(mainMenu[0].settingsItem);
		SettingsDialog dialog = MenuTestSupport.find(SettingsDialog.class);
		BufferedImage preview = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = preview.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 300, 200);
			dialog.previewPanel.setSize(300, 200);
			dialog.previewPanel.paint(g);
			// The refresh timer is stopped and the dialog disposed on the event thread, so nothing
			// keeps running after the test.
			dialog.refreshTimer.stop();
			dialog.dispose();
		});
		// The preview's foreground is rebuilt from its RGB value and counted inside a 2 pixel
		// margin.
		assertTrue(ChartsTestUtil.count(preview, new Color(dialog.previewPanel.getForeground().getRGB()), 2, 2, 298, 198) > 100);
	}
}
