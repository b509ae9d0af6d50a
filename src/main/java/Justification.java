/**
 * An enumeration holding the single justification value None.
 */
public enum Justification {
	None
}
