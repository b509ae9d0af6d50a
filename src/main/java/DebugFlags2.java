public class DebugFlags2 {

	public static int state;
}
