public class AppConfig {

	public static int mode;

	public int valueCount;
	public int signature;
}
