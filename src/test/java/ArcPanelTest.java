/*
 * Paints a 200x200 ArcPanel and samples pixels. With startAngle 90 the top point (100, 20) is
 * green and the bottom point (100, 180) red. Setting flipped turns the bottom green.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

public class ArcPanelTest {

	@Test
	public void sectorPointsAtTheAngleAndMirrorsWhenFlipped() {
		ArcPanel gauge = new ArcPanel(null);
		gauge.startAngle = 90;
		assertEquals(Color.GREEN, ChartsTestUtil.at(ChartsTestUtil.paint(gauge, 200, 200), 100, 20));
		assertEquals(Color.RED, ChartsTestUtil.at(ChartsTestUtil.paint(gauge, 200, 200), 100, 180));
		gauge.flipped = true;
		assertEquals(Color.GREEN, ChartsTestUtil.at(ChartsTestUtil.paint(gauge, 200, 200), 100, 180));
	}
}
