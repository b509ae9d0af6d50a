/*
 * Checks that CriteriaList matches a value inside any added range, with the upper end included (10
 * in 0..10). It also checks that a value between ranges misses and that clear leaves size 0.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class CriteriaListTest {

	@Test
	public void valueMatchesAnyRange() {
		CriteriaList c = new CriteriaList();
		assertFalse(c.matchesAny(1));
		c.addRange(0, 10);
		c.addRange(20, 30);
		assertTrue(c.matchesAny(10));
		assertTrue(c.matchesAny(25));
		assertFalse(c.matchesAny(15));
		c.clear();
		assertEquals(0, c.size());
	}
}
