/**
 * Three adjustment choices: none, zero mean, or tied to another.
 */
public enum AdjustMode {
	None, ZeroMean, TieToAnother
}
