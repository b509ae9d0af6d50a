import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class GridSamplerTest {

	@Test
	public void profilesAreReadOncePerCell() throws Exception {
		int[] reads = { 0 };
		DataSource source = new DataSource() {
			int count;

			public void setSampling(float offset, float spacing, int count) {
				this.count = count;
			}

			public float[] readProfile(double x, double y) {
				reads[0]++;
				float[] p = new float[count];
				p[0] = (float) x;
				return p;
			}
		};
		GridSampler s = new GridSampler(source, 1000, 0, 4, 3);
		float[] a = s.sample(100, -300);
		assertSame(a, s.sample(-400, 400)); // same cell around (0, 0)
		assertEquals(3, a.length);
		assertEquals(2000f, s.sample(1600, 0)[0]); // read at the cell centre
		assertEquals(2, reads[0]);
	}
}
