/*
 * Builds two synthetic gathers whose event times follow a hyperbola and runs HvaComputation on
 * them. The peak of each row of the resulting matrix must fall near the speed used to build that
 * gather. The semblance trace must reach about 1 at the event, sample 400 / 4 = 100 for the first
 * gather.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HvaComputationTest {

	// a gather of three traces (offsets 0, 500, 1000 m, 4 ms samples) with an event at t0 along speed v
	static DataSet gather(double t0, double v) {
		DataSet data = new DataSet();
		for (int x = 0; x <= 1000; x += 500) {
			Sample s = data.addSample();
			s.getValues().set(0, x);
			float[] samples = new float[200];
			// Event time in samples, for example t0 = 400 and v = 2500 at offset 1000: sqrt(400² +
			// 400²) / 4 ≈ 141.4.
			double t = Math.sqrt(t0 * t0 + Math.pow(1000 * x / v, 2)) / 4;
			for (int j = 0; j < samples.length; j++)
				samples[j] = (float) Math.max(0, 1 - Math.abs(j - t) / 3);
			s.getSlice().setData(samples, samples.length);
			s.getSlice().setInterval(4);
		}
		return data;
	}

	@Test
	void computesTheSemblanceOfEachTraceAndTheMatrixAtItsTime() throws Exception {
		Input profile = new Input();
		profile.gathers.add(gather(400, 2500));
		profile.gathers.add(gather(200, 4000));
		HvaComputation task = new HvaComputation();
		task.profile = profile;
		task.transformer = new DataFilter(Mode3.Interactive);
		task.sized = true;
		// One value per gather, equal to the t0 each was built with.
		task.values = new double[] { 400, 200 };
		TaskRunSupport.run(task);
		assertEquals(Status.Done, task.status);
		assertSame(task.getMatrix(), profile.hvaMatrix);
		assertEquals(2500, profile.hvaValues[peak(profile.hvaMatrix[0])], 40);
		assertEquals(4000, profile.hvaValues[peak(profile.hvaMatrix[1])], 60);
		assertArrayEquals(new float[] { 1000, 5000 }, profile.hvaLimits);
		float[] semblance = new float[200];
		profile.target().get(0).getSlice().copyTo(semblance);
		assertEquals(1, semblance[100], 0.05);
		assertTrue(semblance[20] < 0.5);
	}

	/**
	 * Index of the largest entry, the first one on ties because of the strict comparison. It gives
	 * the matrix column, and so the speed, with the best semblance.
	 */
	static int peak(float[] row) {
		int best = 0;
		for (int k = 1; k < row.length; k++)
			if (row[k] > row[best])
				best = k;
		return best;
	}
}
