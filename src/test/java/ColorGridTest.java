import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class ColorGridTest {

	@Test
	public void cellsDrawTheirTraceInTheirColourAndShowActive() {
		ChartsTestUtil.loadTraces(2, 20);
		ColorGrid grid = new ColorGrid(2);
		grid.setSize(200, 200);
		grid.setRowCount(2);
		assertEquals(100, grid.panels.get(1).getY());
		BufferedImage image = ChartsTestUtil.paint(grid.panels.get(0), 200, 100);
		assertEquals(ColorUtil.derive(Color.RED), ChartsTestUtil.at(image, 1, 1));
		assertTrue(ChartsTestUtil.count(image, Color.RED, 0, 0, 200, 100) > 50);
		grid.setAllActive(true);
		image = ChartsTestUtil.paint(grid.panels.get(0), 200, 100);
		assertEquals(Color.ORANGE, ChartsTestUtil.at(image, 1, 1));
	}

	@Test
	public void panelShowsOnlyItsRows() {
		ColorGridPanel panel = new ColorGridPanel(null, 3);
		panel.setSize(90, 90);
		panel.setRowCount(2);
		assertEquals(45, panel.cells.get(1).getHeight());
		assertFalse(panel.cells.get(2).isVisible());
		assertEquals(Color.BLUE, panel.items.get(1).color);
	}
}
