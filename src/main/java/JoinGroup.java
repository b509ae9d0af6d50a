import java.util.ArrayList;

/** Target rows of one group, with the source row they match. */
public class JoinGroup {
	public int index;
	public ArrayList<Integer> rows = new ArrayList<Integer>();
	public int sourceRow = -1;

	public JoinGroup(int index) {
		this.index = index;
	}
}
