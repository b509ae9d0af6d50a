/*
 * Runs FlowOptimizer on a one-segment flow whose only in-segment pair has its nodes 400 apart but
 * a time worth 500. With both conductances at 0.5 the 100 gap is split evenly: the left node moves
 * from 0 to -50 and the right from 400 to 450. The change shows in the node tables and in the
 * right side's x array, and the left table is marked modified.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlowOptimizerTest {

	@TempDir
	Path dir;

	@Test
	void movesBothEndsUntilTheTimeFitsTheDistance() throws Exception {
		ColumnTable left = FlowSimulationTest.nodes(1, 0, 0), right = FlowSimulationTest.nodes(1, 400, 0);
		// 250 ms at 2000 m/s is 500 m; a pair outside the segments counts for nothing
		FlowSimulation flow = FlowSimulationTest.flow(dir, 1, left, right, new double[] { 1, 0, 250, 0, 0, 0, 0, 0, 0 },
				new double[] { 0, 0, 900, 0, 0, 0, 0, 0, 0 });
		flow.leftSide.conductance[0][1] = 0.5f;
		flow.rightSide.conductance[0][1] = 0.5f;
		FlowOptimizer task = new FlowOptimizer();
		task.parent = flow;
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertEquals(-50, left.getValue(0, 1), 1e-6);
		assertEquals(450, right.getValue(0, 1), 1e-6);
		assertEquals(450, flow.rightSide.x[0], 1e-6);
		assertTrue(left.isModified());
	}
}
