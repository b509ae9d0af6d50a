/*
 * Builds a tabbed pane with four tabs: a config panel, a log panel, a column width table, and a
 * scrolling list shown over the Registry's list model. The Labeled methods return entries from the
 * static string table for the title, label and description; label and description share one entry,
 * and isAvailable always returns true. If construction throws, the stack trace is printed and the
 * tabs added up to that point remain.
 */
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class MainTabs extends JTabbedPane implements Labeled {

	public MainTabs() {
		try {
			addTab(strings[3], new ConfigPanel2());
			addTab(strings[2], new LogPanel2());
			addTab(strings[1], new ColumnWidthTable());

			// The list shows the model returned by the Registry singleton, and placing it in a
			// scroll pane's viewport lets long lists scroll.
			JList list = new JList();
			list.setModel(Registry.getInstance().getListModel());

			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().setView(list);

			addTab(strings[4], scrollPane);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTitle() {
		return strings[0];
	}

	@Override
	public String getLabel() {
		return strings[5];
	}

	@Override
	public String getDescription() {
		return strings[5];
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

    private static final String[] strings;
    // decode the string table
    static {
        // Each pass fills one slot, from slot 0 to slot 5 in order; state 4 writes the last slot
        // and ends the loop.
        String[] pool = new String[6];
        String[] arr = pool; int i = 0; String s = ""; int state = -1;
        decode:
        while(true) {
            int prev = state;
            char[] chs = s.toCharArray();
            for(int j = 0; chs.length > j; j++) {
                char c = chs[j]; int key;
                switch(j % 5) {
                    case 0: key = 50; break;
                    case 1: key = 112; break;
                    case 2: key = 23; break;
                    case 3: key = 101; break;
                    default: key = 69; break;
                }
                chs[j] = (char) (c ^ key);
            }
            String curr = new String(chs).intern();
            switch(prev) {
                case 0:  arr[i] = curr; arr = pool; i = 2; s = "";  state = 1; continue decode;
                case 1:  arr[i] = curr; arr = pool; i = 3; s = "";  state = 2; continue decode;
                case 2:  arr[i] = curr; arr = pool; i = 4; s = "";  state = 3;  continue decode;
                case 3:  arr[i] = curr; arr = pool; i = 5; s = "";  state = 4; continue decode;
                case 4:  arr[i] = curr; break decode;
                default:  arr[i] = curr; arr = pool; i = 1; s = "";  state = 0;  continue decode;
            }
        }
        strings = pool;
    }
}
