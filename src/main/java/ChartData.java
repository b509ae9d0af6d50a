public class ChartData {

	final ChartContainer owner;
	public int[] counts = new int[0];
	public int maxCount;
	public double min;
	public double max;

	public ChartData(ChartContainer owner) {
		this.owner = owner;
	}
}
