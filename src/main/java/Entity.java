/**
 * Keeps one data set per channel; display replaces any earlier data set for that channel.
 */
public class Entity {

	public static boolean flag;

	protected java.util.HashMap<Integer, DataSet> pages = new java.util.HashMap<Integer, DataSet>();

	public void display(int channel, DataSet data) {
		pages.put(channel, data);
	}
}
