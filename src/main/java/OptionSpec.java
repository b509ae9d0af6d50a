/**
 * Holds one option's name, description, value range and flags for its owning OptionSet; the
 * protected constructor starts every flag false.
 */
public class OptionSpec {

	final OptionSet owner;
	public String name;
	public boolean enabled;
	public boolean visible;
	public boolean dirty;

	public boolean locked;
	public boolean selected;
	public int index;

	public String description;
	public double maxValue;
	public double minValue;

	protected OptionSpec(OptionSet parent) {
		owner = parent;
		enabled = false;
		visible = false;
		dirty = false;

		locked = false;
		selected = false;
	}
}
