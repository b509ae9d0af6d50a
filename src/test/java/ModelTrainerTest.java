/*
 * Trains a two-sided flow model built by FlowSimulationTest with a time budget of 1. It checks
 * that both sides' speed ends near the series' 2000.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelTrainerTest {

	@TempDir
	Path dir;

	@Test
	void trainsBothSidesTowardsTheSpeedOfTheSeries() throws Exception {
		// 1000 m in 500 ms: 2000 m/s, both ends starting at 1500 m/s; a flagged row would say otherwise
		FlowSimulation flow = FlowSimulationTest.flow(dir, 1, FlowSimulationTest.nodes(1, 0, 0),
				FlowSimulationTest.nodes(1, 900, 0), new double[] { 1, 0, 500, 1000, 0, 0, 0, 0, 0 },
				new double[] { 1, 1, 100, 1000, 0, 0, 0, 0, 0 });
		// Both sides start from 1000/1500 at [0][1].
		flow.leftSide.conductance[0][1] = flow.rightSide.conductance[0][1] = 1000f / 1500;
		// The shared selection is emptied so that no node selection from an earlier test reaches
		// the trainer.
		AppContext.getInstance().getSelection().nodes.clear();
		ModelTrainer task = new ModelTrainer();
		task.parent = flow;
		task.useWarmStart = false;
		task.timeBudget = 1;
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		float speed = flow.leftSide.getScale(1, 0);
		// The speed must lie in (1950, 2000): within the short budget it approaches 2000 from
		// below without passing it.
		assertTrue(speed > 1950 && speed < 2000, "" + speed);
		assertEquals(speed, flow.rightSide.getScale(1, 0), 1e-3);
		assertTrue(flow.leftSide.trained && flow.rightSide.dirty);
		// The batch count is bounded both ways: at least one batch ran, and at most 20.
		assertTrue(task.batchCount >= 1 && task.batchCount <= 20);
	}
}
