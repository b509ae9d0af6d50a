/*
 * A horizontal split pane with a navigation tree on the left and a tab set on the right; it
 * registers itself with the application's event bus when constructed. When the tree reports a
 * change, onChanged builds a title from the selected name and type. If a tab with that title is
 * already open, ignoring case, it is selected; otherwise a query or script tab is added with a
 * TabHeaderPanel as its header. Titles and labels come from the STRINGS table, which is filled
 * when the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class TabbedSplitPane extends JSplitPane
    implements ActionListener, ChangeListener2, Selectable, ItemListener, Labeled
{
  /**
   * Tab titles are the only key used to tell whether an item is already open.
   */
  protected JTabbedPane tabs = new JTabbedPane();
  protected NavigationTree navigator;


  @Override
  public String getTitle()
  {
    return STRINGS[2];
  }

  @Override
  public String getLabel()
  {
    return STRINGS[0];
  }

  @Override
  public boolean isAvailable()
  {
    return true;
  }

  @Override
  public String getDescription()
  {
    return STRINGS[0];
  }

  public TabbedSplitPane()
  {
    super(JSplitPane.HORIZONTAL_SPLIT);
    try
    {
      this.setRightComponent(tabs);
      // createNavigator also assigns the navigator field, which onChanged reads; if it fails, the
      // field may stay null and the left side gets null.
      this.setLeftComponent(createNavigator());
      setOneTouchExpandable(true);
      // Registration happens only after both sides of the split are set.
      EventBus.getInstance().register(this);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  protected JComponent createNavigator()
  {
    JComponent ret = null;
    try
    {
      FormBuilder g = FormBuilder.create(0, null);
      navigator = new NavigationTree(this);
      g.addComponent(navigator, 10);
      ret = g;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return ret;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
  }

  public void onEvent(Event2 evt, Object oldValue, Object newValue)
  {
  }

  public void onChanged(Object oldValue, Object newValue)
  {
    try
    {
      String selected = navigator.selectedName;
      String type = navigator.selectedType;
      // The format string receives the selected name first and the type second.
      String title = String.format(STRINGS[1], selected, type);

      // an already open tab for this item is just brought to front
      for (int i = 0; i < tabs.getTabCount(); i++)
      {
        String label = tabs.getTitleAt(i);
        if (label.equalsIgnoreCase(title))
        {
          tabs.setSelectedIndex(i);
          return;
        }
      }

      // The two checks are independent, and a type matching neither QUERY nor SCRIPT opens no tab.
      if (type.equalsIgnoreCase(ColumnNames.QUERY))
      {
        tabs.addTab(title, new QueryTab(selected));
        // getTabCount() - 1 is the index of the tab just added.
        tabs.setTabComponentAt(tabs.getTabCount() - 1, new TabHeaderPanel(tabs));
      }

      if (type.equalsIgnoreCase(ColumnNames.SCRIPT))
      {
        tabs.addTab(title, new ScriptTab(selected));
        tabs.setTabComponentAt(tabs.getTabCount() - 1, new TabHeaderPanel(tabs));
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  private static final String[] STRINGS;

  static
  {
    String[] encoded = new String[]{"", "", ""};
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  // strings are stored XOR-masked with a five-value repeating key
  private static String decode(String pEncoded)
  {
    // Same per-position XOR as in EditorHost but with different key values, so strings from one
    // class cannot be decoded by the other's method.
    char[] chars = pEncoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 113;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
