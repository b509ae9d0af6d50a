/**
 * Five kinds of result, with two static flags shared by all code that uses the type.
 */
public enum ResultKind {
	Statics, AVO, Velocity, Geometry, Residual;

	public static boolean flag;
	public static boolean active;
}
