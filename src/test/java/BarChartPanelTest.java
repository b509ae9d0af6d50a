/*
 * Paints a 300x200 BarChartPanel from counts 2 and 4 and checks pixel colours. Bars are blue with
 * light grey above the shorter one. Black ticks lie in a band to the right of x = 100. A zero
 * range draws no black at all.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class BarChartPanelTest {

	/**
	 * maxCount 4 equals the larger count, so that bar gets the full height and the other half of
	 * it.
	 */
	static BufferedImage draw(double min, double max) {
		ChartData data = new ChartData(null);
		data.counts = new int[] { 2, 4 };
		data.maxCount = 4;
		data.min = min;
		data.max = max;
		return ChartsTestUtil.paint(new BarChartPanel(null, data), 300, 200);
	}

	@Test
	public void barsScaleToTheLargestCountAndTicksStayOnTheAxis() {
		BufferedImage image = draw(3.5, 17.2);
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 200, 25));
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 120, 90));
		// Blue at y 90 but light grey at y 80, so the shorter bar's top lies between them.
		assertEquals(Color.LIGHT_GRAY, ChartsTestUtil.at(image, 120, 80));
		assertEquals(Color.BLACK, ChartsTestUtil.at(image, 150, 150));
		assertTrue(ChartsTestUtil.count(image, Color.BLACK, 100, 153, 270, 154) > 5);
		// No black left of x = 100 in the band that holds the ticks.
		assertEquals(0, ChartsTestUtil.count(image, Color.BLACK, 0, 151, 100, 156));
	}

	@Test
	public void zeroRangeDrawsBarsWithoutAxis() {
		BufferedImage image = draw(5, 5);
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 200, 25));
		assertEquals(0, ChartsTestUtil.count(image, Color.BLACK, 0, 0, 300, 200));
	}
}
