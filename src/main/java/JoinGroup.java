import java.util.ArrayList;

/**
 * A numbered group of row indices, with sourceRow -1 until set.
 */
public class JoinGroup {
	public int index;
	public ArrayList<Integer> rows = new ArrayList<Integer>();
	public int sourceRow = -1;

	public JoinGroup(int index) {
		this.index = index;
	}
}
