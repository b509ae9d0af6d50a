/**
 * Working state of one node while positions are optimised: its start and current position,
 * per-entry error sums, an outlier count and a pull gathered over pairs. reset() clears the
 * accumulators, apply() moves the node by them, and writeTo() stores the result in a NodeSet.
 * errorSum and errorCount must be allocated before reset() is called.
 */
public class NodeState {

	public int index;

	public double[] errorSum;

	public double[] errorCount;

	public double x0;

	public double y0;

	public double x;

	public double y;

	public int outliers;

	public double forceX;

	public double forceY;

	public int forceCount;

	final FlowOptimizer owner;

	public NodeState(FlowOptimizer owner) {
		this.owner = owner;
	}

	public void reset() {
		java.util.Arrays.fill(errorSum, 0);
		java.util.Arrays.fill(errorCount, 0);
		outliers = 0;
		forceX = 0;
		forceY = 0;
		forceCount = 0;
	}

	// Moves the node half the mean pull, as both ends of a pair are pulled by the whole misfit.
	public void apply() {
		if (forceCount == 0)
			return;
		// Example: forceX 6 gathered over 3 pulls moves x by 0.5 * 2 = 1.
		x += 0.5 * forceX / forceCount;
		y += 0.5 * forceY / forceCount;
	}

	// Writes the position into the side and its table unless the node is locked; 1 when it moved.
	public int writeTo(NodeSet side) {
		// An unmoved node counts 0, so summing the results gives the number of nodes moved.
		if (side.locked[index] || (x == side.x[index] && y == side.y[index]))
			return 0;
		side.x[index] = x;
		side.y[index] = y;
		side.points.setValue(index, 1, x);
		side.points.setValue(index, 2, y);
		return 1;
	}
}
