public class ChoiceGroup extends ModeSelector {

	public ChoiceGroup(int gap, String... choices) {
		super(Orientation.Vertical, gap, null, choices);
	}

	public int getSelectedChoice() {
		return getSelection();
	}
}
