/**
 * Holds public index, bound, step and count values for an owning SeriesSet, plus two flags that
 * both start false.
 */
public class SeriesParams {
	final SeriesSet owner;
	public int index;
	public double lowerBound;
	public double upperBound;
	public double step;
	public int count;
	public boolean enabled;
	public boolean active;

	protected SeriesParams(SeriesSet owner) {
		this.owner = owner;
		enabled = false;
		active = false;
	}
}
