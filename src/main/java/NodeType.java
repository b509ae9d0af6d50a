/**
 * An enumeration holding the single node kind Root.
 */
public enum NodeType {
	Root
}
