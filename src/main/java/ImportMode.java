/**
 * Enumeration with a single constant, Geometry, and no other members.
 */
public enum ImportMode {
	Geometry
}
