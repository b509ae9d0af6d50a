/*
 * Checks that GridSampler reads one profile per grid cell from a Reporter whose measured array and
 * sample step are set by hand. A point in a cell already read returns the cached array. A point
 * outside the GridModel placed in the shared AppContext gives zeros.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class GridSamplerTest {

	@AfterEach
	void after() {
		// The grid lives on the shared singleton context, so it is cleared after each test and
		// cannot leak into later ones.
		AppContext.getInstance().gridModel = null;
	}

	@Test
	public void readsTheProgramsProfilesOncePerCell() throws Exception {
		AppContext context = AppContext.getInstance();
		Project project = context.getProject();
		Reporter model = (Reporter) project.getSource(project.getSourceNames().get(0));
		// one line of three cells 1000 wide around x = 0, 1000, 2000; profiles sampled every 2 from 0
		context.gridModel = new GridModel(1, 3, -500, -500, 1000);
		model.measured = new float[][][] { { { 0, 10, 20, 30, 40 }, { 5, 5, 5, 5, 5 }, { 100, 110, 120, 130, 140 } } };
		model.step = 2;
		GridSampler s = new GridSampler(model, 1000, 0, 3, 3);
		float[] a = s.sample(100, -300);
		assertArrayEquals(new float[] { 0, 15, 30 }, a);
		// Both points fall in the cell around (0, 0), so the very same array object must come back
		// rather than a fresh read.
		assertSame(a, s.sample(-400, 400)); // same cell around (0, 0)
		assertArrayEquals(new float[] { 100, 115, 130 }, s.sample(1600, 0)); // read at the cell centre
		assertArrayEquals(new float[3], s.sample(-1600, 0)); // outside the model
	}
}
