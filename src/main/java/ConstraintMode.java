/**
 * Three constraint modes: NotUsed, Inside and Outside.
 */
public enum ConstraintMode {
	NotUsed, Inside, Outside
}
