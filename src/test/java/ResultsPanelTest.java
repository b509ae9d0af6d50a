/*
 * Checks ResultsPanel's page statistics for counts 1, 2, 3 and 4: the page's own count, the total
 * up to and including the page, and the total after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ResultsPanelTest {

	@Test
	void showsCountsUpToAndAfterThePage() {
		ResultsPanel r = new ResultsPanel(new ChartFrame(), Color.white, null);
		assertEquals(Color.white, r.model.background);
		assertTrue(r.radioSecond.isSelected());
		r.showPageStats(0);
		// With no series yet, the label is blank.
		assertEquals("", r.pageLabel.getText());
		r.model.series = new DataSeries2();
		r.model.series.counts = new int[] { 1, 2, 3, 4 };
		r.showPageStats(1);
		assertEquals("2", r.pageLabel.getText());
		assertEquals("3", r.beforeLabel.getText());
		// For page 1: its own count is 2, before is 1 + 2 = 3, and after is 3 + 4 = 7.
		assertEquals("7", r.afterLabel.getText());
		assertEquals("29.997", r.percentLabel.getText());
		r.showPageStats(99);
		// An index past the end shows the last page, with nothing after it.
		assertEquals("4", r.pageLabel.getText());
		assertEquals("0", r.afterLabel.getText());
	}
}
