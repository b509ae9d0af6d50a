/*
 * Adds a menu with two items to a menu bar and handles clicks on both. Unless
 * FieldDescriptor.trackCreations is set, either item stores a setting and saves the main frame
 * before flagging ToolView for refresh, and only the second item also opens ToolView. The menu
 * caption, the item captions and the setting key come from the string table that is decoded when
 * the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ToolMenu implements ActionListener
{
    public ToolMenu(JMenuBar menuBar)
    {
        // The menu is built before the try, so it exists even if adding it or its items fails.
        menu = new JMenu(strings[0]);
        try
        {
            menuBar.add(menu);
            // primaryItem uses strings[2] and secondaryItem uses strings[1]; either may be null if
            // createItem failed.
            primaryItem = createItem(menu, strings[2]);
            secondaryItem = createItem(menu, strings[1]);
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    protected JMenuItem createItem(JMenu parent, String name)
    {
        try
        {
            JMenuItem item = new JMenuItem(name);
            parent.add(item);
            item.addActionListener(this);
            return item;
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
        // Reached only after a logged failure, so callers must allow for a null item.
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // When trackCreations is set, every action sets refreshPending whatever its source, and
        // the settings are not touched.
        boolean flag = FieldDescriptor.trackCreations;
        try
        {
            // The frame is refreshed for every event, before the source is checked.
            MainFrame.getInstance().refresh();
            if(flag || event.getSource() == primaryItem || event.getSource() == secondaryItem)
            {
                if(!flag)
                {
                    // The setting is stored before save, so the saved state includes it.
                    AppContext.getInstance().getSettings().set(strings[3], true);
                    MainFrame.getInstance().save();
                    ToolView.getInstance();
                }
                ToolView.refreshPending = true;
            }
            if(event.getSource() != secondaryItem)
                return;
            ToolView.getInstance().open();
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    private static final String[] strings;
    protected JMenu menu;
    protected JMenuItem primaryItem;
    protected JMenuItem secondaryItem;

    // the strings are kept XOR-encoded and decoded once when the class loads
    static
    {
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int k = 0; k < chars.length; k++)
            {
                int key;
                switch(k % 5)
                {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 52;
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

}
