/*
 * Checks MinMaxTracker's running minimum and maximum, merging, the range test and the empty state.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class MinMaxTrackerTest {

	@Test
	public void runningMinMaxAndMerge() throws Exception {
		MinMaxTracker t = new MinMaxTracker();
		t.includeValues(new int[] { 5, -3, 9 });
		MinMaxTracker u = new MinMaxTracker();
		u.include(12);
		t.mergeFrom(u);
		assertEquals(-3, t.getMin());
		assertEquals(12, t.getMax());
		// The span is max minus min: after u's 12 is merged into 5, -3 and 9, it is 12 - (-3) =
		// 15.
		assertEquals(15, t.getSpan());
		assertTrue(t.isWithinRange(0));
		assertFalse(t.isWithinRange(13));
	}

	@Test
	public void emptyTrackerRefusesItsRange() {
		MinMaxTracker t = new MinMaxTracker();
		// An empty array adds nothing, so the tracker stays empty and refuses its range.
		t.includeValues(new int[0]);
		assertFalse(t.isWithinRange(0));
		assertThrows(Exception.class, t::getMin);
		t.include(1);
		t.reset();
		// reset makes the tracker empty again.
		assertThrows(Exception.class, t::getSpan);
	}
}
