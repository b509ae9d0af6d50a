/**
 * A vertical FormBuilder with gap 3 and no title that keeps its ModePanel owner.
 */
public class Section extends FormBuilder {

	final ModePanel owner;

	public Section(ModePanel owner) {
		super(Orientation.Vertical, 3, null);
		this.owner = owner;
	}
}
