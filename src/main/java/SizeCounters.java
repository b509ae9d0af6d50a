/**
 * Holds row, column, layer and step counts, each starting at 1, for the model given at
 * construction.
 */
public class SizeCounters {
	public int rows;
	public int cols;
	public int layers;
	public int steps;

	final Model model;
	
	public SizeCounters(final Model model) {
		this.model = model;
		rows = 1;
		cols = 1;
		layers=1;
		steps =1;
	}
}
