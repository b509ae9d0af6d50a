/*
 * Adds one menu to a given menu bar and fills it with items chosen by
 * FieldDescriptor.trackCreations and AppContext's extended-menu flag. The builder listens to each
 * item it creates, so every click reaches actionPerformed, which refreshes the main frame and then
 * picks an action by comparing the event source with the stored item fields. The settings item
 * reads four numbers from a dialog and hands them to AppContext; the other items print, exit or
 * show a header strip.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuBarBuilder implements ActionListener {

  /**
   * Instance initializers run after the static block at the bottom, so labels is already filled
   * here.
   */
  protected JMenu menu = new JMenu(labels[4]);
  protected JMenuItem settingsItem;
  protected JMenuItem exportItem;
  protected JMenuItem printItem;
  protected JMenuItem helpItem;
  protected JMenuItem exitItem;

  public MenuBarBuilder(JMenuBar menuBar) {
    // When trackCreations is set, no items are created and the menu stays empty; otherwise help
    // and exit always appear, and export, print and settings are added before them only when the
    // extended menu is on.
    try {
      {menuBar.add(menu);
      {{if (!FieldDescriptor.trackCreations) {if (AppContext.getInstance().hasExtendedMenu()) {
        {exportItem = this.createItem(menu, labels[2]);
        printItem = this.createItem(menu, labels[5]);
        menu.addSeparator();
        settingsItem = this.createItem(menu, labels[1]);}
        menu.addSeparator();}
        {helpItem = this.createItem(menu, labels[3]);}{exitItem = this.createItem(menu, labels[0]);}}}}}}
    catch (Exception exc) {{ErrorLog.report(exc);}}
  }

  /**
   * Returns null if creation fails, leaving the matching field null, so no event source can ever
   * equal it.
   */
  protected JMenuItem createItem(JMenu parentMenu, String caption) {
    try {
      JMenuItem item = new JMenuItem(caption);
      parentMenu.add(item);item.addActionListener(this);
return item;}
    catch (Exception exc) {ErrorLog.report(exc);
return null;}
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    boolean tracking = FieldDescriptor.trackCreations;
    try {
      {MainFrame.getInstance().refresh();
      {if (!tracking) {if (evt.getSource() == settingsItem) 
        {InputDialog dialog = new InputDialog(null, labels[1],
          labels[9], labels[8],
          labels[6], labels[10]);
        dialog.open(labels[11]);
        // Cancelling skips applySettings, but the main frame was already refreshed above.
        if (!dialog.accepted) return;
        SettingsValues values = new SettingsValues();
        // Each call passes a field index and three numbers, and in every call the first number
        // lies between the other two, e.g. 2000 within 200 to 12000.
        values.length = dialog.getValue(0, 2000.0, 200.0, 12000.0);
        values.step = dialog.getValue(1, 100.0, 25.0, 2000.0);
        values.minOffset = dialog.getValue(2, 0.0, 0.0, 50000.0);
        values.maxOffset = dialog.getValue(3, 20000.0, 0.0, 50000.0);
        AppContext.getInstance().applySettings(values);
return;}
        }}{if (!tracking) {if (evt.getSource() == printItem) 
          {AppContext.getInstance().print();
return;}
        }{if (!tracking) {if (evt.getSource() == exitItem) 
          {AppContext.getInstance().exit();
return;}
        }{if (!tracking) {if (evt.getSource() == helpItem) 
          {AppHeaderStrip page = new AppHeaderStrip(labels[13], null);
          AppContext.getInstance().setHeaderStrip(page);
          AppContext.getInstance().refresh();
return;}
        // while tracking creations, the settings item is the one compared here
        }{if (evt.getSource() == (tracking ? settingsItem : exportItem)) 
          {AppHeaderStrip page = new AppHeaderStrip(labels[7],
            labels[12]);
          AppContext.getInstance().setHeaderStrip(page);
          AppContext.getInstance().refresh();
return;}
        }}}}}}
    catch (Exception exc) {{ErrorLog.report(exc);}}
  }

 private static final String[] labels;

  // captions are stored XOR-encoded with a five-value key
  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    labels = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0: key = 20; break;
          case 1: key = 95; break;
          case 2: key = 19; break;
          case 3: key = 63; break;
          default: key = 1; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      labels[index] = new String(chars).intern();
    }
  }
}
