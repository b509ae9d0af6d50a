/*
 * Paints ProfileChartPanel's bars for counts 1, 10 and 100 on a log scale. It also checks that
 * hovering selects the nearest bar and notifies listeners.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class ProfileChartPanelTest {

	@Test
	public void barsOnLogScaleAndHoverPicksNearestBar() {
		ProfileChartPanel panel = new ProfileChartPanel(null);
		panel.background = Color.WHITE;
		panel.series = new DataSeries2();
		panel.series.counts = new int[] { 1, 10, 100 };
		BufferedImage image = ChartsTestUtil.paint(panel, 300, 200);
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 266, 10));
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 196, 82));
		// The top of the bar for 10 lies between rows 77 and 82: the pixel is blue at 82 and not
		// at 77.
		assertNotEquals(Color.BLUE, ChartsTestUtil.at(image, 196, 77));
		assertEquals(Color.LIGHT_GRAY, ChartsTestUtil.at(image, 125, 80));
		Object[] seen = new Object[1];
		panel.notifier.addListener((source, value) -> seen[0] = source);
		// x = 250 falls nearest the third bar, index 2, which is drawn at x = 266.
		panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 250, 50, 0, false));
		assertEquals(2, panel.selectedIndex);
		// The notifier sends the panel itself as the source.
		assertSame(panel, seen[0]);
	}
}
