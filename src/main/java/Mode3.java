/**
 * An enumeration holding the single mode value Interactive.
 */
public enum Mode3 {
	Interactive
}
