/**
 * The two directions a layout can run in; OptionsDialog2 builds its button row Horizontal.
 */
public enum Orientation {
	Horizontal, Vertical
}
