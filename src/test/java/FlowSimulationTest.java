/*
 * Tests FlowSimulation and provides helpers that other tests share. nodes builds node tables, flow
 * writes a pair series to disk and wires a simulation around it with fixed column indices, and
 * quiet gives a progress presenter that ignores every call. The tests cover pairing nodes into the
 * series with processFile, resetting offsets with applySettings, and curve interpolation. After
 * each test the simulation is dropped and the database session ended.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlowSimulationTest {

	@TempDir
	Path dir;

	// a node table: id (blank name), x, y
	static ColumnTable nodes(double... idXY) {
		ColumnTable t = new ColumnTable();
		for (String c : new String[] { "", "x", "y" })
			t.addColumn(c, ColumnType.Double);
		// Reads flat id, x, y triples, three values per row. A length that is not a multiple of 3
		// reads past the array.
		for (int i = 0; i < idXY.length; i += 3) {
			int r = t.addRow();
			for (int c = 0; c < 3; c++)
				t.setValue(r, c, idXY[i + c]);
		}
		return t;
	}

	/**
	 * Pair series column names in the order the indices set in flow point to, from bin at 0 to
	 * right at 8.
	 */
	static final String[] PAIR = { "bin", "group", "time", "distance", "angle", "cx", "cy", "left", "right" };

	// A flow whose pair series has the columns of PAIR, one row each, over the given node tables.
	static FlowSimulation flow(Path dir, int segments, ColumnTable left, ColumnTable right, double[]... rows) throws Exception {
		ColumnTable t = new ColumnTable();
		for (String c : PAIR)
			t.addColumn(c, ColumnType.Double);
		for (double[] row : rows) {
			int r = t.addRow();
			for (int c = 0; c < row.length; c++)
				t.setValue(r, c, row[c]);
		}
		// The series is written to disk and closed, then reopened by path, so the flow reads what
		// was stored rather than the in-memory table.
		String path = dir.resolve("pairs").toString();
		Series s = new Series(path, "", t, 8);
		s.append(t);
		s.close(null);
		FlowSimulation f = new FlowSimulation();
		f.series = new Series(path, "");
		f.binColumn = 0;
		f.groupColumn = 1;
		// overlapValue points at the time column, index 2.
		f.overlapValue = 2;
		f.distance = 3;
		f.angle = 4;
		f.centerXColumn = 5;
		f.centerYColumn = 6;
		f.leftNodeIndex = 7;
		f.rightNodeIndex = 8;
		f.segmentCount = segments;
		// Each side gets its own node set over the given table, with the same segment count.
		f.leftSide = new NodeSet(left, new Hasher(), segments);
		f.rightSide = new NodeSet(right, new Hasher(), segments);
		f.mesh = new GridModel(2, 2, 0, 0, 500);
		return f;
	}

	static Presenter quiet() {
		// Every presenter call does nothing, so processFile can report progress without a UI.
		return new Presenter() {
			public void setValue(double v) {}
			public void setName(String name) {}
			public void setUnit(String unit) {}
			public void setDescription(String desc) {}
			public void setHint(String desc) {}
			public void refresh() {}
		};
	}

	@AfterEach
	void after() {
		AppContext.simulation = null;
		DatabaseConnectorTest.end();
	}

	@Test
	void pairsTheNodesOfEachTraceIntoTheSeriesByBin() throws Exception {
		// six bins, the last four inactive: the series has a value column for each
		DatabaseConnectorTest.session(dir);
		AppContext context = AppContext.getInstance();
		Path model = Files.writeString(dir.resolve("model"), "1 0 100 0 0 0 0\n1 100 1000 0 0 0 0\n" + "0 9000 9999 0 0 0 0\n".repeat(4));
		AppContext.simulation = new Simulation(model.toString(), context);
		context.primaryTable = nodes(1, 0, 0, 2, 0, 0, 3, 0, 0);
		context.secondaryTable = nodes(1, 300, 400, 2, 30, 40, 3, 3000, 4000);
		TaskRunSupport.traceTable(1, 2, 3);
		FlowSimulation flow = new FlowSimulation();
		flow.progress = quiet();
		flow.processFile(dir.resolve("pairs.txt").toString(), false);
		// columns: count, bin, group, x, y, left, right, pair, overlap, values 1..6, distance, angle
		DataTable3 s = flow.series;
		assertEquals(2, s.getRowCount());
		// Rows come out with bin 2 first and bin 1 second.
		assertEquals(2, s.getInt(0, 1));
		assertEquals(1, s.getInt(1, 1));
		// Row 0 pairs node 1's ends at (0,0) and (300,400), which gives distance 500 and center x
		// 150. Row 1 carries pair 1 and the angle atan2(40, 30), the direction of node 2's pair.
		assertEquals(500, s.getValue(0, 15), 1e-3);
		assertEquals(150, s.getInt(0, 3));
		assertEquals(1, s.getInt(1, 7));
		assertEquals(Math.atan2(40, 30), s.getValue(1, 16), 1e-6);
		assertEquals(3, s.getInt(0, 0), "both ends free and the trace grouped");
		assertEquals(500, flow.maxDistances[2], 1e-3);
		assertTrue(Files.exists(dir.resolve("pairs")));
	}

	@Test
	void applyingForEverySegmentResetsTheOffsetsOfBothSides() throws Exception {
		AppContext context = AppContext.getInstance();
		AppContext.simulation = new Simulation(Files.writeString(dir.resolve("model"), "1 0 100 0 0 0 0\n").toString(), context);
		// Primary and secondary tables share one single-node table here, and only the flow's own
		// node sets carry the offsets being reset.
		context.primaryTable = context.secondaryTable = nodes(1, 0, 0);
		FlowSimulation flow = flow(dir, 1, nodes(1, 0, 0), nodes(1, 0, 0));
		flow.leftSide.offsets[0][1] = flow.rightSide.offsets[0][1] = 5;
		// With true, applySettings covers every segment and sets both sides' offset at [0][1] from
		// 5 back to 0.
		flow.applySettings(true);
		assertEquals(0, flow.leftSide.offsets[0][1]);
		assertEquals(0, flow.rightSide.offsets[0][1]);
	}

	@Test
	void interpolationSmoothsNeighbouringPoints() throws Exception {
		Canvas2D canvas = AppContext.getInstance().getCanvas();
		// The canvas bounds are raised to 100 for this test and set back to 1 in finally, because
		// other tests share the context's canvas.
		canvas.maxX = canvas.maxY = 100;
		try {
			double[] values = { 10, 30, 50 };
			// The points at x 5 and 15 lie 10 apart, and their values 10 and 30 both become 20.
			// The far point at (95, 95) keeps 50. The values array is changed in place.
			new FlowSimulation().interpolateCurves(100, new double[] { 5, 15, 95 }, new double[] { 5, 5, 95 }, values, null, null, null);
			assertArrayEquals(new double[] { 20, 20, 50 }, values, 1e-4);
		} finally {
			canvas.maxX = canvas.maxY = 1;
		}
	}
}
