/**
 * An enumeration holding the single mode value Nothing.
 */
public enum Mode {
	Nothing
}
