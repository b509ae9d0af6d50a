/**
 * Enumeration with a single constant, TraceHeader, and no other members.
 */
public enum HeaderMode {
	TraceHeader
}
