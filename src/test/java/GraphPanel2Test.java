/*
 * Paints a GraphPanel2 twice at 200 by 100. The centre pixel must show the set colour both times.
 * Black pixels below y = 78 must appear with the default range and must vanish once the range is 5
 * to 5.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class GraphPanel2Test {

	@Test
	public void rendersBarWithTicksAndNoTicksForZeroRange() {
		GraphPanel2 panel = new GraphPanel2();
		panel.setColor(Color.ORANGE);
		BufferedImage image = ChartsTestUtil.paint(panel, 200, 100);
		assertEquals(Color.ORANGE, ChartsTestUtil.at(image, 100, 50));
		assertTrue(ChartsTestUtil.count(image, Color.BLACK, 0, 78, 200, 100) > 10);
		panel.setRange(5, 5);
		image = ChartsTestUtil.paint(panel, 200, 100);
		assertEquals(Color.ORANGE, ChartsTestUtil.at(image, 100, 50));
		assertEquals(0, ChartsTestUtil.count(image, Color.BLACK, 0, 78, 200, 100));
	}
}
