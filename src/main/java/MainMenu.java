/*
 * Builds the application's main menu on a supplied menu bar and routes every click on its items to
 * one listener. The constructor creates each item through addMenuItem or addCheckBoxItem, which
 * register this object as listener and keep the item in a field. actionPerformed then identifies
 * the clicked item by comparing the event source with those fields, and opens the matching window,
 * dialog or panel. All labels come from the static strings table, which the static initializer
 * fills before any instance field reads it. Errors at any stage go to ErrorLog.report instead of
 * propagating.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * <p>
 * Class:MainMenu
 * </p>
 * <p>
 * Description: <br>
 * Instances of this class are the 'main menu'. This class is used to
 * create and manage main menu objects.
 * </p>
 */

public class MainMenu implements ActionListener {
    /**
     * Top-level menu. Its label is read from strings, which is already filled because static
     * initialization completes before instance field initializers run.
     */
    protected JMenu mainMenu = new JMenu(strings[0]);
    protected JMenuItem printItem;
    protected JMenuItem openItem;
    protected JMenuItem picksItem;
    protected JMenuItem tracesItem;
    protected JMenu toolsMenu = new JMenu(strings[13]);
    protected JMenuItem toolsItem;
    protected JMenuItem chartItem;
    protected JMenuItem resultsItem;
    protected JMenuItem calculationItem;
    protected JMenuItem undoItem;
    protected JMenuItem pickWindowItem;
    protected JMenuItem exitItem;
    protected JMenuItem mainTabsItem;
    protected JMenuItem helpItem;
    protected JMenuItem settingsItem;
    /**
     * Toggles the static MainFrame.showStatus flag. Its label switches between two entries of
     * strings to reflect the current state.
     */
    protected JCheckBoxMenuItem showStatusBox;
    protected DataMenu recentFiles;
    /**
     * Created lazily on the first results click and reused afterwards, so repeated clicks
     * redisplay the same window.
     */
    protected ResultsWindow statusWindow = null;

    /**
     * Creates the menu and adds it to the given menu bar.
     * @param menuBar JMenuBar
     */
    public MainMenu(JMenuBar menuBar) {
        // The order of the calls below fixes the order of entries and separators in the menu. If
        // any call throws, the rest are skipped and their fields stay null, so those items never
        // match an event source.
        try {
            menuBar.add(mainMenu);
            picksItem = this.addMenuItem(mainMenu, strings[12]);
            tracesItem = this.addMenuItem(mainMenu, strings[16]);
            mainMenu.addSeparator();
            resultsItem = this.addMenuItem(mainMenu, strings[2]);
            mainMenu.addSeparator();
            printItem = this.addMenuItem(mainMenu, strings[9]);
            openItem = this.addMenuItem(mainMenu, strings[3]);
            mainMenu.addSeparator();
            // toolsMenu is a submenu nested in mainMenu, so toolsItem goes into the submenu rather
            // than into mainMenu.
            mainMenu.add(toolsMenu);
            toolsItem = this.addMenuItem(toolsMenu, strings[11]);
            mainMenu.addSeparator();
            calculationItem = this.addMenuItem(mainMenu, strings[1]);
            chartItem = this.addMenuItem(mainMenu, strings[10]);
            mainMenu.addSeparator();
            showStatusBox = this.addCheckBoxItem(mainMenu, strings[6]);
            // The recent-files menu is built at this point with mainMenu, between the status check
            // box and the following separator.
            recentFiles = new DataMenu(mainMenu);
            mainMenu.addSeparator();
            undoItem = this.addMenuItem(mainMenu, strings[15]);
            mainTabsItem = this.addMenuItem(mainMenu, strings[5]);
            pickWindowItem = this.addMenuItem(mainMenu, strings[4]);
            exitItem = this.addMenuItem(mainMenu, strings[8]);
            mainMenu.addSeparator();
            helpItem = this.addMenuItem(mainMenu, strings[14]);
            settingsItem = this.addMenuItem(mainMenu, strings[7]);
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    /**
     * Adds a JCheckBoxMenuItem item with specified attributes to a given menu.
     * @param menu JMenu
     * @param label String
     * @return JCheckBoxMenuItem
     */
    protected JCheckBoxMenuItem addCheckBoxItem(JMenu menu, String label) {
        // Creates the item, appends it to menu and registers this object as its listener so
        // actionPerformed sees its clicks. On any exception the error is reported and null is
        // returned.
        try {
            JCheckBoxMenuItem new_item = new JCheckBoxMenuItem(label);
            menu.add(new_item);
            new_item.addActionListener(this);
            return new_item;
        } catch (Exception ex) {
            ErrorLog.report(ex);
            return null;
        }
    }

    /**
     * Adds a JMenuItem item with specified attributes to a given menu.
     * @param menu JMenu
     * @param label String
     * @return JMenuItem
     */
    protected JMenuItem addMenuItem(JMenu menu, String label) {
        // Same steps as addCheckBoxItem for a plain item. A null return leaves the caller's field
        // null without stopping the constructor.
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

    /**
     * Executes the action of the selected menu item.
     * @param event ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Fetched for every event. The branches that open a window by class name pass it the
            // target class's name, two labels from strings, and true.
            ActionDispatcher ae = MainFrame.getInstance().getDispatcher();
            // Each branch compares by reference against the stored item fields, so another item
            // with the same label would not match.
            if (event.getSource() == resultsItem) {
                if (statusWindow == null) {
                    statusWindow = new ResultsWindow(false);
                }
                statusWindow.display();
            } else if (event.getSource() == mainTabsItem) {
                ae.open(MainTabs.class.getName(),
                       strings[19],
                       strings[19], true);
            } else if (event.getSource() == openItem) {
                FileDialog fileDialog = new FileDialog();
                fileDialog.open();
            } else if (event.getSource() == printItem) {
                PrintDialog printDialog = new PrintDialog();
                printDialog.open();
            } else if (event.getSource() == showStatusBox) {
                // Inverts the flag. The check box's own state is then set from the flag so the two
                // cannot drift apart, and the label is chosen from the new value.
                MainFrame.showStatus = MainFrame.showStatus ? false : true;
                showStatusBox.setState(MainFrame.showStatus);
                if (MainFrame.showStatus) {
                    this.showStatusBox.setText(strings[27]);
                } else {
                    showStatusBox.setText(strings[6]);
                }
            } else if (event.getSource() == chartItem) {
                ae.open(ChartFrame.class.getName(),
                       strings[18], strings[17], true);

            }
            else if (event.getSource() == toolsItem) {
                ActionRunner.instance().run(2,1);
            }
            else if (event.getSource() == settingsItem) {
              // No reference to the dialog is kept and no method is called on it; each click
              // creates a new instance.
              new SettingsDialog();
              
            }
            else if (event.getSource() == helpItem) {
                HelpWindow h = new HelpWindow();

            } else if (event.getSource() == calculationItem) {
                ae.open(CalculationPanel.class.getName(),
                        strings[20],
                        strings[25], true);
            } else if (event.getSource() == tracesItem) {
              // A fresh PicksDialog is built per click. The traces and picks items differ only in
              // the DialogType passed.
              PicksDialog picksDialog=new PicksDialog(DialogType.Traces,false);

            } else if (event.getSource() == picksItem) {
                PicksDialog picksDialog=new PicksDialog(DialogType.Picks,false);
              
            } else if (event.getSource() == pickWindowItem) {
                ae.open(PickWindow.class.getName(),
                       strings[21], strings[23], true);
            } else if (event.getSource() == undoItem) {
                ae.open(UndoPanel.class.getName(),
                       strings[22], strings[26], true);
            } else if (event.getSource() == exitItem) {
                ae.open(ExitDialog.class.getName(), strings[24],
                    strings[8], true);
            }
        } catch (Exception ex) {
            // Any exception from a branch is reported and swallowed, so a failing menu action does
            // not propagate out of the listener.
            ErrorLog.report(ex);
        }
    }

    /**
     * Menu labels indexed by position. The field initializers, constructor and actionPerformed
     * read slots 0 through 27 between them.
     */
    private static final String[] strings;
    // Decodes the menu labels.
    static {
        // Twenty-eight slots, one per label; the loop below fills exactly one slot per pass.
        String[] strs = new String[28];
        int tempInt = -1;
        String tempStr = "";
        char[] charArray = null;
        for (int k = 0; k < strs.length; ) {
            charArray = tempStr.toCharArray();
            // Each character is XORed with one of five fixed keys picked by its index modulo 5.
            // For example, characters 0, 5 and 10 share a key, and characters 1, 6 and 11 share
            // the next.
            for (int i = 0, len = charArray.length; i < len; ++i)
                switch(i % 5) {
                    case 0:
                        charArray[i] ^= 53;
                        break;
                    case 1:
                        charArray[i] ^= 54;
                        break;
                    case 2:
                        charArray[i] ^= 112;
                        break;
                    case 3:
                        charArray[i] ^= 72;
                        break;
                    default:
                        charArray[i] ^= 17;
                        break;
                }
            tempStr = new String(charArray);
            // tempInt is a pass counter: state -1 fills slot 0, and states 0 to 26 fill slots 1 to
            // 27, each moving tempInt to the next state.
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
                    tempStr = "";
                    tempInt = 3;
                    break;
                case 3:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 4;
                    break;
                case 4:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 5;
                    break;
                case 5:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 6;
                    break;
                case 6:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 7;
                    break;
                case 7:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 8;
                    break;
                case 8:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 9;
                    break;
                case 9:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 10;
                    break;
                case 10:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 11;
                    break;
                case 11:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 12;
                    break;
                case 12:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 13;
                    break;
                case 13:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 14;
                    break;
                case 14:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 15;
                    break;
                case 15:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 16;
                    break;
                case 16:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 17;
                    break;
                case 17:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 18;
                    break;
                case 18:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 19;
                    break;
                case 19:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 20;
                    break;
                case 20:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 21;
                    break;
                case 21:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 22;
                    break;
                case 22:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 23;
                    break;
                case 23:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 24;
                    break;
                case 24:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 25;
                    break;
                case 25:
                    strs[k++] = tempStr.intern();
                    tempStr = "";
                    tempInt = 26;
                    break;
                // Last slot: after this store k is 28, so the loop condition ends it and the 99
                // state is never reached inside the loop.
                case 26:
                    strs[k++] = tempStr.intern();
                    tempInt = 99;
                    break;
                case 99:
                default:
                    break;
            }
        }
        // Published only after every slot is filled.
        strings = strs;
    }
}
