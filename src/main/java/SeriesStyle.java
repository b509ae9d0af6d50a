/*
 * Pairs an Input model with a colour; the model starts null and the colour starts red.
 */
import java.awt.Color;

public class SeriesStyle {
	final DebugFlags2 owner;
	public Input model;
	public Color color;

	protected SeriesStyle(DebugFlags2 owner) {
		this.owner = owner;
		model = null;
		color = Color.RED;
	}
}
