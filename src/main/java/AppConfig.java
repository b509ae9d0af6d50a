public class AppConfig {

	public static int mode;
	public static int controlFlag;
	public static int flags;

	public int valueCount;
	public int signature;
}
