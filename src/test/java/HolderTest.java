import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class HolderTest {

	@Test
	public void plotViewsOpenByClassAndShowTheLoadedTraces() throws Exception {
		ChartsTestUtil.loadTraces(4, 50);
		MainFrame2 frame = MainFrame2.getInstance();
		for (Class<?> type : new Class<?>[] { Holder.class, WorkerOwner.class }) {
			java.util.List<JInternalFrame> before = java.util.List.of(frame.getDesktop().getAllFrames());
			SwingUtilities.invokeAndWait(() -> frame.getDispatcher().open(type.getName(), "", "", false));
			Component content = null;
			for (JInternalFrame view : frame.getDesktop().getAllFrames())
				if (!before.contains(view) && ((ContentFrame) view).getContent().getClass() == type)
					content = ((ContentFrame) view).getContent();
			assertNotNull(content);
			ColorCell plot = (ColorCell) ((java.awt.Container) content).getComponent(0);
			BufferedImage[] image = new BufferedImage[1];
			SwingUtilities.invokeAndWait(() -> {
				image[0] = ChartsTestUtil.paint(plot, 400, 300);
				plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0, 370, 10, 0, false));
			});
			assertTrue(ChartsTestUtil.count(image[0], Color.BLACK, 0, 0, 400, 300) > 200);
			assertTrue(((JLabel) ((java.awt.Container) content).getComponent(1)).getText().startsWith("3  "));
		}
	}
}
