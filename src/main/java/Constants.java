/**
 * Holds two global integer settings in static fields shared by all code.
 */
public class Constants {

	public static int mode;
	public static int doNesting;
}
