/**
 * Exposes Orientation.Vertical as the static constant Vertical.
 */
public class LayoutConstants {

	public static final Orientation Vertical = Orientation.Vertical;
}
