/*
 * A value range with an inclusive containment test and a colour ramp from blue to red.
 */
import java.awt.Color;

public class Axis2 {

	public double min;
	public double max = 1;

	public void setRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public boolean isInRange(double value) {
		return value >= min && value <= max;
	}

	// Blue at the minimum to red at the maximum.
	public Color colorFor(double value) {
		try {
			// An empty or inverted range gives 0.5, which is purple (127, 0, 127); values outside
			// the range clamp to the ends.
			double t = max > min ? (value - min) / (max - min) : 0.5;
			t = Math.max(0, Math.min(1, t));
			return new Color((int) (255 * t), 0, (int) (255 * (1 - t)));
		} catch (Exception e) {
			ErrorLog.log(e);
			return Color.BLACK;
		}
	}
}
