/**
 * Runs the grid solver over every segment of the parent flow. For each segment it resets and
 * clears the one shared grid, loads both sides into it, solves, writes the results back to both
 * sides and reports progress. Afterwards both sides apply their updates and are flagged for
 * refresh, and a history entry records the segment and pass counts.
 */
public class SolverTask extends SerializableItem {

	public boolean enabled2 = true;

	public double budget = 1000.0;

	public SolverTask() {
		ready = true;
		precision = 512;
	}

	@Override
	public boolean exportTo(Presenter presenter) {
		try {
			FlowSimulation flow = parent;
			GridModel grid = flow.mesh;
			// Passes fit the budget to the grid's run time, kept within 1 to 20: budget 1000 and
			// run time 99.9 give 1000 / 100 = 10.
			int passes = Math.min(Math.max((int) (budget / (0.1 + grid.getRunTime())), 1), 20);
			for (int segment = 1; segment <= flow.segmentCount; segment++) {
				grid.reset();
				grid.clear();
				flow.leftSide.loadGrid(grid, segment);
				flow.rightSide.loadGrid(grid, segment);
				// With enabled2, mode 5 and a fixed 4 passes replace mode 1 and the budgeted
				// count.
				grid.setMode(enabled2 ? 5 : 1);
				grid.solve(enabled2 ? 4 : passes);
				flow.leftSide.storeGrid(grid, segment);
				flow.rightSide.storeGrid(grid, segment);
				// Progress is the share of segments done: segment 3 of 4 reports 75.
				presenter.setValue(100.0 * segment / flow.segmentCount);
			}
			flow.leftSide.applyUpdates();
			flow.rightSide.applyUpdates();
			flow.leftSide.needsRefresh = flow.rightSide.needsRefresh = true;
			LogSink log = AppContext.getInstance().getHistory().newEntry();
			log.setTitle(name);
			log.addLine(flow.segmentCount + " " + passes);
			log.commit();
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			errorMessage = e.getMessage();
			failed = true;
		}
		return false;
	}
}
