/**
 * Records a single secondary flag, which stays false unless the second constructor sets it.
 */
public class Filter {

	protected boolean secondary;

	public Filter() {
	}

	public Filter(boolean secondary) {
		this.secondary = secondary;
	}
}
