import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.Test;

public class MainFrame2Test {

	public static class SampleView extends JPanel {
	}

	@Test
	public void startShowsWindowWithMenuBarAndDesktop() throws Exception {
		MainFrame2.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> { });
		MainFrame2 frame = MainFrame2.getInstance();
		assertTrue(frame.isVisible());
		assertNotNull(frame.getJMenuBar());
		assertEquals(1100, frame.getWidth());
		assertEquals(WindowConstants.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		assertSame(frame.getDesktop(), frame.getContentPane().getComponent(0));
	}

	@Test
	public void dispatcherShowsViewOnDesktop() throws Exception {
		MainFrame2 frame = MainFrame2.getInstance();
		SwingUtilities.invokeAndWait(() -> frame.getDispatcher().open(SampleView.class.getName(), "t", "t", false));
		JInternalFrame shown = null;
		for (JInternalFrame view : frame.getDesktop().getAllFrames())
			if (((ContentFrame) view).getContent() instanceof SampleView)
				shown = view;
		assertTrue(shown.isVisible());
	}
}
