/**
 * Three flag modes; each Description is simply the constant's name.
 */
public enum FlagType {
	None, ElevationScalar, FactorDivide;

	public final String Description = name();
}
