/*
 * Adds a menu with one item to a supplied menu bar and opens a new RunDialog whenever that item is
 * clicked. Labels come from the static strings table, which the static initializer builds by XOR
 * over four entries in the same way as MainMenu, but with its own five keys. Exceptions during
 * construction, item creation and click handling are reported through ErrorLog.report rather than
 * thrown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Provides a menu with a single item that opens the run dialog.
 */
public class ToolMenu2 implements ActionListener {
    protected JMenu toolMenu = new JMenu(strings[0]);
    protected JMenuItem runItem;
    protected JMenu helpMenu = new JMenu(strings[1]);

    public ToolMenu2(JMenuBar menuBar) {
        try {
            menuBar.add(toolMenu);
            // If adding to the bar fails, runItem stays null and clicks never reach the RunDialog
            // branch.
            runItem = this.addMenuItem(toolMenu, strings[2]);
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    protected JMenuItem addMenuItem(JMenu menu, String label) {
        try {
            JMenuItem new_item = new JMenuItem(label);
            menu.add(new_item);
            new_item.addActionListener(this);
            return new_item;
        } catch (Exception ex) {
            ErrorLog.report(ex);
            return null;
        }
    }

    protected void raiseError() throws Exception {
        // The exception is created, caught and reported within the method, so despite the throws
        // clause it never reaches a caller.
        try {
            throw new Exception(strings[3]);
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if(e.getSource()==runItem) {
                // A new RunDialog per click; no reference is kept.
                new RunDialog();
            }
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    private static final String[] strings;
    // Decodes the menu labels.
    static {
        // Four slots: states -1, 0, 1 and 2 fill slots 0 to 3, after which k is 4 and the loop
        // exits without reaching the 99 state.
        String[] strs = new String[4];
        int tempInt = -1;
        String tempStr = "";
        char[] charArray = null;
        for (int k = 0; k < strs.length; ) {
            charArray = tempStr.toCharArray();
            // Same five-key XOR cycle as MainMenu, keyed by index modulo 5 but with different key
            // values.
            for (int i = 0, len = charArray.length; i < len; ++i)
                switch(i % 5) {
                    case 0:
                        charArray[i] ^= 112;
                        break;
                    case 1:
                        charArray[i] ^= 122;
                        break;
                    case 2:
                        charArray[i] ^= 79;
                        break;
                    case 3:
                        charArray[i] ^= 116;
                        break;
                    default:
                        charArray[i] ^= 33;
                        break;
                }
            tempStr = new String(charArray);
            switch (tempInt)
            {
                case -1:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 0;
                    break;
                case 0:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 1;
                    break;
                case 1:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 2;
                    break;
                case 2:
                    strs[k++] = tempStr.intern();
                    tempInt = 99;
                    break;
                case 99:
                default:
                    break;
            }
        }
        strings = strs;
    }
}
