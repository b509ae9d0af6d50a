/*
 * Runs SwarmOptimizer over link rows joining nodes 1000 m apart. It checks the fitted speed, the
 * per-end results and the alternate values, and that a run cancelled through its Presenter leaves
 * the profile untouched.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SwarmOptimizerTest {

	// links: end id (blank name, both ends) and time "t"
	static MemoryTable links(double[]... rows) {
		// Sets the table as the shared project table as well as returning it.
		MemoryTable t = new MemoryTable();
		t.addColumn("", ColumnType.Int);
		t.addColumn("t", ColumnType.Float);
		for (double[] row : rows) {
			long r = t.addRow();
			t.setValue(r, 0, row[0]);
			t.setValue(r, 1, row[1]);
		}
		AppContext.getInstance().project.table = t;
		return t;
	}

	// a speed trace of 1950 m/s at 1000 m
	static <T extends ProfileData> T model(T model) {
		model.positions = new float[] { 1000 };
		model.values = new float[][][] { { { 1950 } } };
		return model;
	}

	// 30 links 1000 m long timed 498..502 ms (about 2000 m/s), plus two that the rules leave out
	static double[][] rows(int id, int skipped) {
		// 32 rows. Rows 0 to 29 have the id, timed 498 + i % 5 ms. Row 30 carries the skipped id,
		// and row 31 is timed only 5 ms.
		double[][] rows = new double[32][];
		for (int i = 0; i < 30; i++)
			rows[i] = new double[] { id, 498 + i % 5 };
		rows[30] = new double[] { skipped, 500 };
		rows[31] = new double[] { id, 5 };
		return rows;
	}

	@AfterEach
	void after() {
		DatabaseConnectorTest.end();
	}

	@Test
	void fitsTheSpeedAndEachEndsResidualOverTheLinks() throws Exception {
		// id 0 at (0,0) and (1000,0); id 1, read as a flag, leaves its link out
		AppContext.getInstance().primaryTable = FlowSimulationTest.nodes(0, 0, 0, 1, 0, 0);
		AppContext.getInstance().secondaryTable = FlowSimulationTest.nodes(0, 1000, 0, 1, 1000, 0);
		links(rows(0, 1));
		SwarmOptimizer task = new SwarmOptimizer();
		task.label = "t";
		task.profile = model(new ProfileData());
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		// 1000 m in about 500 ms gives roughly 2000 m/s, which must hold within 40.
		assertEquals(2000, task.profile.speedAt(1000), 40);
		Sample a = task.profile.resultA.get(0);
		assertEquals(30, a.count);
		// Both ends of the link share one center.
		assertEquals(a.center, task.profile.resultB.get(0).center);
		// The center is the time left over after travel: 500 ms minus 1000 m at the fitted speed,
		// so exactly 2000 m/s gives 500 − 500 = 0.
		assertEquals(500 - 1000000 / task.profile.speedAt(1000), a.center, 1e-3);
		// Alternate values hold the travel time, 1000 over the fitted speed.
		assertEquals(1000 / task.profile.speedAt(1000), task.profile.alternateValues()[0][0][0], 1e-3);
	}

	@Test
	void aCancelledRunStopsWithoutResults() throws Exception {
		AppContext.getInstance().primaryTable = FlowSimulationTest.nodes(0, 0, 0, 1, 0, 0);
		AppContext.getInstance().secondaryTable = FlowSimulationTest.nodes(0, 1000, 0, 1, 1000, 0);
		// The extra row also has id 0 here, so only the cancel keeps results from being written.
		links(rows(0, 0));
		SwarmOptimizer task = new SwarmOptimizer();
		task.label = "t";
		task.profile = model(new ProfileData());
		// The first setDescription call cancels the run.
		Presenter cancel = new ProgressView(task) {
			public void setDescription(String desc) { cancel(); }
		};
		assertFalse(task.exportTo(cancel));
		assertNull(task.profile.resultA);
		// After the cancel, the speed is still the model's starting 1950.
		assertEquals(1950, task.profile.speedAt(1000));
	}
}
