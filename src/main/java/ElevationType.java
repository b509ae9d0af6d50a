/**
 * Four elevation choices; each Description equals the constant's name, such as "Surface".
 */
public enum ElevationType {
	FixedElevation, FixedDepth, Surface, LayerSurface;

	public final String Description = name();
}
