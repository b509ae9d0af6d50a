/*
 * Plots one trace against itself over the range 0 to 10 on a 200 by 200 image. The black points
 * must lie on the rising diagonal, so (119, 81) is drawn while its mirror (119, 119) stays white.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class GraphPanelTest {

	@Test
	public void equalTracesPlotOnTheDiagonal() {
		DataSet data = ChartsTestUtil.loadTraces(1, 11);
		GraphPanel panel = new GraphPanel();
		panel.setSeries(data.get(0), data.get(0));
		panel.setRange(0, 10);
		BufferedImage image = ChartsTestUtil.paint(panel, 200, 200);
		assertEquals(Color.BLACK, ChartsTestUtil.at(image, 100, 100));
		assertEquals(Color.BLACK, ChartsTestUtil.at(image, 119, 81));
		assertEquals(Color.WHITE, ChartsTestUtil.at(image, 119, 119));
	}
}
