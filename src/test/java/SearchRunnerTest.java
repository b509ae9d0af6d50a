/*
 * Runs SearchRunner on one pair of nodes 1000 m apart. It checks the fitted speed and the per-id
 * source and target series, both with link rows and with none.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SearchRunnerTest {

	/**
	 * Sets both node tables on the shared context and returns a task whose report starts from the
	 * 1950 m/s trace model.
	 */
	SearchRunner runner() {
		// id 1 at (0,0) and (1000,0); a blank id marks the ends that samples with id 0 reach as empty
		AppContext.getInstance().primaryTable = FlowSimulationTest.nodes(1, 0, 0, Double.NaN, 0, 0);
		AppContext.getInstance().secondaryTable = FlowSimulationTest.nodes(1, 1000, 0, Double.NaN, 1000, 0);
		SearchRunner task = new SearchRunner();
		task.layerName = "t";
		task.report = SwarmOptimizerTest.model(new Reporter());
		return task;
	}

	@AfterEach
	void after() {
		// Ends the database session after each test so the next starts without one.
		DatabaseConnectorTest.end();
	}

	@Test
	void searchesTheSpeedInGroupsAndKeepsEachEndsResidual() throws Exception {
		SwarmOptimizerTest.links(SwarmOptimizerTest.rows(1, 0));
		SearchRunner task = runner();
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		// 1000 m covered in 498 to 502 ms implies about 2000 m/s, and the fit must land within 40
		// of that.
		assertEquals(2000, task.report.speedAt(1000), 40);
		Sample source = task.report.sourceSeries.get(1);
		// Only the 30 regular links of id 1 count. rows(1, 0) also adds a link with id 0 and one
		// timed 5 ms, and neither is included.
		assertEquals(30, source.count);
		assertEquals(30, task.report.targetSeries.get(1).count);
		// The mean of the source series equals its baseline.
		assertEquals(source.mean, source.baseline);
	}

	@Test
	void withoutSamplesTheSearchEndsWithEmptySeries() throws Exception {
		// The project table gets the link columns but no rows.
		SwarmOptimizerTest.links();
		SearchRunner task = runner();
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertEquals(0, task.report.sourceSeries.getCount());
		assertEquals(0, task.report.targetSeries.getCount());
	}
}
