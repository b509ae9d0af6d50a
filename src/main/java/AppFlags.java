public class AppFlags {

	public static int value = 0;
}
