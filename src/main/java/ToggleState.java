/**
 * An enum whose only declared constant is Off.
 */
public enum ToggleState {
	Off
}
