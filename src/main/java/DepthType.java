/**
 * Two depth choices; each Description is the constant's own name, such as "FixedDepth".
 */
public enum DepthType {
	FixedElevation, FixedDepth;

	public final String Description = name();
}
