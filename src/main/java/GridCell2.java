/**
 * Keeps a running sum and count for one cell at a row and column; count starts at 1.0E-20, so it
 * is never zero.
 */
public class GridCell2 {
	public double sum;
	public double count;
	public int row;
	public int column;
	public double peak;

	final GridData owner;

	public GridCell2(GridData own, int col, int row) {
		owner = own;

		sum = 0;
		count = 1.0E-20;
		peak = 0;

		this.column = col;
		this.row = row;

		if (AppContext.traceEnabled != 0) {
			GridData.createdCount++;
		}
	}

	public void accumulate(float val) {
		sum += val;
		count++;
	}
}
