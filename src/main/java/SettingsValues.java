/** The values the settings dialog of the menu bar asks for: a length and step, and an offset window. */
public class SettingsValues {
	public double length;
	public double step;
	public double minOffset;
	public double maxOffset;
}
