/**
 * Builds a one-line text description of a panel from its status and coordinate and constraint
 * settings. Label fields take their values from a static table filled at class load by decode,
 * before any instance field uses it. The constructor pulls version and tracker from AppContext,
 * and describe picks text fragments by matching status against the label fields.
 */
public class Panel2 {

	public int version = 1;
	public Debug2 tracker;
	
	public Mode mode = Mode.Nothing;
	public String prefix = "";
	public int count = 0;
	
	public boolean enabled = false;
	public boolean active = false;
	public boolean ready = false;
	public String name = "";
	public String status = "";
	
	public String 	startLabel = labels[15];
	public String 	endLabel = labels[14];
	public String 	speedLabel = labels[13];
		
	public String 	leftLabel = labels[11];
	public String 	rightLabel = labels[12];
	public String 	stopLabel = labels[17];
	public String 	resetLabel = labels[16];
	public String	format = "";

	public boolean	showNumbers	 = true;
		
	public double 	minValue = 0.0;
	public double 	maxValue = 0.0;
		
	public double	xOffset = 0.0;
	public double	yOffset = 0.0;

	public ConstraintMode xState = ConstraintMode.NotUsed;
	public double xValue = 0.0;
	public ConstraintMode yState = ConstraintMode.NotUsed;
	public double yValue = 0.0;
	public ConstraintMode zState = ConstraintMode.NotUsed;
	
	public boolean locked = false;

	public String source;
	
	/**
	 * Filled once by the static initializer; each entry is interned, and instance label fields
	 * index into it.
	 */
	private static final String labels[];

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
			labels[index] = decode(encoded[index]);
	}

	// XOR each character with a five-value repeating key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// XOR with the same repeating key is its own inverse, so applying decode twice returns the
		// input.
		return new String(chars).intern();
	}
	
	public String describe() {
		// With altPath set, only the stop-label match reaches the final block; otherwise matches
		// is re-tested against endLabel.
		boolean alternate = Switches.altPath;
		try {
			// This local shadows the prefix field, so describe never changes the object's state.
			String prefix = status;
			boolean matches = status.equalsIgnoreCase(stopLabel);
			if (!alternate) {
				// The stop case replaces status with formatted text instead of appending to it.
				if (matches)
					prefix = String.format(labels[10], format);
				if (status.equalsIgnoreCase(resetLabel))
					prefix += labels[3];
				// rightLabel appends one of two fragments depending on showNumbers.
				if (status.equalsIgnoreCase(rightLabel) && showNumbers)
					prefix += labels[4];
				else if (status.equalsIgnoreCase(rightLabel))  
					prefix += labels[2];
				if (status.equalsIgnoreCase(leftLabel)) {
					prefix += (labels[1] + Double.toString(xOffset) + labels[7] + Double.toString(yOffset));
					if (xState == ConstraintMode.Inside)	
						prefix += labels[0];
					if (xState == ConstraintMode.Outside)	
						prefix += labels[6];
				}
				if (status.equalsIgnoreCase(speedLabel)) {
					prefix += (labels[8] + Double.toString(yValue));
					if (zState == ConstraintMode.Inside)    
						prefix += labels[0];
					if (zState == ConstraintMode.Outside)   
						prefix += labels[6];
				}
				matches = status.equalsIgnoreCase(endLabel);
			}
			// Appends xValue and a suffix chosen by yState; the Inside and Outside suffixes are
			// shared with the other constraint branches.
			if (matches) {
				prefix += (labels[9] + Double.toString(xValue));
				if (yState == ConstraintMode.Inside)    
					prefix += labels[0];
				if (yState == ConstraintMode.Outside)   
					prefix += labels[6];
			}
			return prefix;
		} catch (Exception ex) { ErrorLog.report(ex); }
		// Any exception is logged and a fixed fallback label is returned instead of partial text.
		return labels[5];
	}
	
	public Panel2() {
		try {
			// Failures are logged so construction still succeeds with the default version and a
			// null tracker.
			loadSettings();
		} catch (Exception ex) { ErrorLog.report(ex); }
	}

	public void loadSettings() {
		try {
			AppContext context = AppContext.getInstance();
			version = AppContext.getMain().getSettings().getVersion();
			tracker = context.getTracker();
		} catch (Exception ex) { ErrorLog.report(ex); }
	}
	
}
