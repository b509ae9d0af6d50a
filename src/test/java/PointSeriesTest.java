/*
 * Paints chart layers through a PlotModel into a 110 by 110 white image and checks pixel colours.
 * It also checks an empty series, tile loading, and a viewport fitted to a zero range.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class PointSeriesTest {

	/**
	 * Each call builds a new model and viewport, so layers from different tests never share an
	 * image.
	 */
	static BufferedImage draw(Object layer) {
		PlotModel model = new PlotModel(new Viewport(), new Axis2());
		model.addLayer(layer, 0);
		BufferedImage image = new BufferedImage(110, 110, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 110, 110);
		model.paint(g, 110, 110);
		return image;
	}

	@Test
	public void pointsAreColouredByValueThroughTheViewport() {
		BufferedImage image = draw(PointSeries.createSample(3));
		// The sample's three points run from lower left to upper right: blue at the low end, red
		// at the high end, and (127, 0, 127) between them.
		assertEquals(Color.BLUE, ChartsTestUtil.at(image, 10, 99));
		assertEquals(new Color(127, 0, 127), ChartsTestUtil.at(image, 54, 54));
		assertEquals(Color.RED, ChartsTestUtil.at(image, 99, 10));
	}

	@Test
	public void segmentIsDrawnBetweenItsEnds() {
		SegmentLayer layer = new SegmentLayer();
		layer.addSegment(0, 0, 2, 4);
		BufferedImage image = draw(layer);
		// The middle of the segment from (0, 0) to (2, 4) is drawn reddish, full red with green
		// below 200. The pixel at (20, 20), off the line, stays white.
		Color middle = ChartsTestUtil.at(image, 54, 55);
		assertEquals(255, middle.getRed());
		assertTrue(middle.getGreen() < 200);
		assertEquals(Color.WHITE, ChartsTestUtil.at(image, 20, 20));
	}

	@Test
	public void emptySeriesDrawsNothingAndOnlyTheDataPassDraws() {
		PointList xs = new PointList();
		new PointSeries().copyTile(xs, xs, 0);
		assertEquals(0, xs.size());
		// An empty series leaves all 12100 pixels white.
		assertEquals(110 * 110, ChartsTestUtil.count(draw(new PointSeries()), Color.WHITE, 0, 0, 110, 110));
		LinePainter painter = new LinePainter();
		painter.graphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
		painter.viewport = new Viewport();
		PointSeries series = PointSeries.createSample(2);
		// drawTile with a bare painter still loads tile 0.
		series.drawTile(painter, 0);
		assertTrue(series.isLoaded(0));
	}

	@Test
	public void zeroRangeStillMapsToTheMiddle() {
		Viewport viewport = new Viewport();
		viewport.fit(3, 3, 5, 5, 101, 101, 10);
		// With no span on either axis, pixel 50, the centre of 101, maps back to the single value.
		assertEquals(3, viewport.pixelToValueX(50), 0.01);
		assertEquals(5, viewport.pixelToValueY(50), 0.01);
	}
}
