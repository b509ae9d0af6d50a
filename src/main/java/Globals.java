public class Globals {

	public static boolean trackInstances = false;
}
