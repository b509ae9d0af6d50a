/**
 * Integer counts whose maximum is never below 0, so an empty array gives 0.
 */
public class DataSeries2 {

	public int[] counts = new int[0];

	public int maxValue() {
		int max = 0;
		for (int count : counts)
			max = Math.max(max, count);
		return max;
	}
}
