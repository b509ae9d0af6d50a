/**
 * Plain holder of four doubles: a length, a step and an offset range.
 */
public class SettingsValues {
	public double length;
	public double step;
	public double minOffset;
	public double maxOffset;
}
