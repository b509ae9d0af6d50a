/**
 * Names two dialog kinds, Picks and Traces, with no further data.
 */
public enum DialogType {
	Picks, Traces
}
