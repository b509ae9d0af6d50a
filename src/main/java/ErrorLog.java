/**
 * All three methods end in log, which prints the stack trace to standard error.
 */
public class ErrorLog {

	public static boolean flag = false;

	public static void log(Exception e) {
		e.printStackTrace();
	}

	public static void report(Exception e) {
		log(e);
	}

	public static void logError(Exception e) {
		log(e);
	}
}
