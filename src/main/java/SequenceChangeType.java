/**
 * A single-constant enum naming the one kind of sequence change.
 */
public enum SequenceChangeType {
	SequenceModified
}
