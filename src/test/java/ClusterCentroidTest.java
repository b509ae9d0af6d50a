import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ClusterCentroidTest {

	@Test
	public void centroidAndProjection() throws Exception {
		ClusterCentroid c = new ClusterCentroid(0, 0, 0);
		c.addSample(4, 2, 6);
		c.addSample(2, 4, 0);
		assertEquals(2, c.centerX, 1e-12);
		assertEquals(2, c.centerY, 1e-12);
		assertEquals(2, c.centerZ, 1e-12);
		c.projectOnto(0, 0, 1, 0); // line along x through the origin
		assertEquals(2, c.projection, 1e-9);
		assertEquals(2, c.nearestX, 1e-9);
		assertEquals(0, c.nearestY, 1e-9);
		assertEquals(2, c.distance, 1e-9);
		assertTrue(c.isOnSide(2, 3, 2)); // inside radius 2
		assertFalse(c.isOnSide(5, 5, 2));
	}
}
