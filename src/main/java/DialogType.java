/** What a PicksDialog lists of the trace table: its pick columns or all its columns. */
public enum DialogType {
	Picks, Traces
}
