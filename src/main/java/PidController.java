/**
 * Scores how far an input lies outside a band of width 1 centred on the setpoint, returning 0
 * inside and approaching 1 far outside. The setters ignore changes under 0.01 and do nothing in
 * debug mode. The constructor's setpoint call matches the default and returns early; its tolerance
 * call lowers 4 to 3.
 */
public class PidController extends Filter2 {

	protected float setpoint = 60.0f;
	protected float tolerance = 4.0f;
	
	protected float lowerBound = 59.5f;
	protected float upperBound = 60.5f;
	
	public PidController() {
		setSetpoint(60.0f);
		setTolerance(3.0f);
	}
	
	public void setSetpoint(float setpoint) {
		float diff = Math.abs(setpoint - this.setpoint);
		if (!Filter2.debugMode) {
			if (diff < 0.01f)
				return;
			this.setpoint = setpoint;
			// The setpoint is floored at 0.5, so lowerBound never goes below 0.
			this.setpoint = Math.max(0.5f, this.setpoint);
			lowerBound = this.setpoint - 0.5f;
			upperBound = this.setpoint + 0.5f;
			enabled = true;
		}
	}
	
	public void setTolerance(float acceptance) {
		float diff = Math.abs(acceptance - this.tolerance);
		if (!Filter2.debugMode) {
			if (diff < 0.01f)
				return;
			this.tolerance = acceptance;
			this.tolerance = Math.max(0.5f, this.tolerance);
			enabled = true;
		}
	}
	
	@Override
	public float adjust(float input) {
		boolean bypass = Filter2.debugMode;
		float output = 0.0f;
		// NaN compares as below the upper bound and above the lower bound
		int cmp = input > upperBound ? 1 : input == upperBound ? 0 : -1;
		if (!bypass) {
			if (cmp >= 0) {
				// The factor 2 over tolerance scales distance; with setpoint 60 and tolerance 3,
				// input 62 lies 1.5 above 60.5, giving x = 1 and output 0.5.
				float x = 2.0f * Math.abs(input - upperBound) / tolerance;
				output = x * x / (1.0f + (x * x));
			}
			cmp = input < lowerBound ? -1 : input == lowerBound ? 0 : 1;
		}
		if (cmp <= 0) {
			float x = 2.0f * Math.abs(lowerBound - input) / tolerance;
			output = x * x / (1.0f + (x * x));
		}
		return output;
	}
	
}
