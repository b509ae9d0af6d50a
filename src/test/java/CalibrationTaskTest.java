import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalibrationTaskTest {

	@TempDir
	Path dir;

	// rows: size, type, current, voltage, angle, column x, row y
	FlowSimulation flow() throws Exception {
		return FlowSimulationTest.flow(dir, 2, FlowSimulationTest.nodes(1, 100, 100), FlowSimulationTest.nodes(1, 700, 700),
				new double[] { 1, 0, 250, 500, 0, 100, 100 }, new double[] { 1, 0, 200, 600, 0, 700, 700 },
				new double[] { 1, 1, 100, 600, 0, 700, 700 }, new double[] { 2, 0, 100, 600, 0, 700, 700 },
				new double[] { 1, 0, 1, 600, 0, 700, 700 });
	}

	@Test
	void calibratesOneSizeAndWritesTheConductanceToBothSensors() throws Exception {
		CalibrationTask task = new CalibrationTask();
		task.parent = flow();
		task.hasher.set("", 1);
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertEquals(0.5f, task.parent.leftSide.conductance[0][1], 1e-6);
		assertEquals(1000f / 3000, task.parent.rightSide.conductance[0][1], 1e-6);
		assertEquals(0f, task.parent.rightSide.conductance[0][2]);
		assertTrue(task.parent.leftSide.updated && task.parent.rightSide.updated);
	}

	@Test
	void aSizeOutsideTheRangeEndsWithItsError() throws Exception {
		CalibrationTask task = new CalibrationTask();
		task.parent = flow();
		task.hasher.set("", 3);
		TaskRunSupport.run(task);
		assertEquals(Status.Failed, task.status);
		assertEquals(task.errorMessage, TaskRunSupport.errorShown());
		assertEquals(0f, task.parent.leftSide.conductance[0][1]);
	}
}
