import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Adds a menu with one item to a given menu bar and, as the listener of its items, opens a view
 * through the main frame's ActionDispatcher when an item is picked. Menu and item texts come from
 * a five-entry string table built in a static block. Errors during setup and dispatch go to
 * ErrorLog instead of being thrown.
 */
public class MenuHandler implements ActionListener {
	/**
	 * The static table is filled at class load, before any instance field initializer reads it.
	 */
	protected JMenu helpMenu = new JMenu(strings[3]);
	protected JMenuItem firstItem;
	protected JMenuItem secondItem;
	private static final String[] strings;
	
	
	public MenuHandler(JMenuBar menuBar) {
		try {
			menuBar.add(helpMenu);
			
			// Only firstItem is created here; secondItem is never assigned in this class.
			this.firstItem = addItem(helpMenu, strings[4]);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		
	}
	
	/**
	 * Registering this handler as the listener routes the item's clicks to actionPerformed;
	 * returns null if creating or adding the item throws.
	 */
	protected JMenuItem addItem(JMenu menu, String text) {
		try {
			JMenuItem item = new JMenuItem(text);
			menu.add(item);
			item.addActionListener(this);
			return item;
		} catch (Exception e) {
			ErrorLog.log(e);
			return null;
		}
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ActionDispatcher actDisp = MainFrame.getInstance().getDispatcher();			
			Object source = e.getSource();
			JMenuItem item = this.firstItem;
			boolean flowFlag = ViewFrame.flowFlag;
			// With ViewFrame.flowFlag false, firstItem opens a ViewFrame with strings[2] as both
			// text arguments, and any other source is compared with secondItem; with the flag
			// true, firstItem itself takes the ChartSeries branch.
			if (flowFlag == false) {
				if (source == item) {
					actDisp.open(ViewFrame.class.getName(), strings[2], strings[2], true);
					return;
				}
				source = e.getSource();
				item = this.secondItem;
			}
			if (source == item) {
				actDisp.open(ChartSeries.class.getName(), strings[1], strings[0], true);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	static {
		// Fills five slots in order 0 to 4: the default case stores slot 0, cases 0 to 2 each
		// store the current string and step to the next slot, and case 3 stores slot 4 and ends
		// the loop. Each char is XORed with a key that repeats every five positions.
		char[] stineChar;
		String[] strings0 = new String[5];
		String[] strings1 = strings0;
		int index = 0;
		String string = "";
		int i = -1;
		decode:
		do {
			int code = i;
			
			stineChar = string.toCharArray();
			int len = stineChar.length;
			for (int offset = 0; len > offset; offset++) {
				int key;
				switch (offset % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 125;
				}
				
				char[] chars = stineChar;
				int i0 = offset;
				char c = chars[i0];
				c ^= key;
				chars[i0] = c;
			}
			
			string = new String(stineChar).intern();
			switch (code) {
			case 0:
				strings1[index] = string;
				strings1 = strings0;
				index = 2;
				string = "";
				i = 1;
				
				continue;
			case 1:
				strings1[index] = string;
				strings1 = strings0;
				index = 3;
				string = "";
				i = 2;
				
				continue;
			case 2:
				strings1[index] = string;
				strings1 = strings0;
				index = 4;
				string = "";
				i = 3;
				
				continue;
			case 3:
				strings1[index] = string;
				break decode;
			
			default:
				strings1[index] = string;
				strings1 = strings0;
				index = 1;
				string = "";
				i = 0;
			}
		} while (true);
		strings = strings0;
	}
}
