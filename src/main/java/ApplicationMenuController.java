/*
 * Builds a menu on the given menu bar and routes clicks on its items either to dialogs opened by
 * class name through the main frame's dispatcher or to a sample export. The constructor adds the
 * menu, then creates items through createItem, which registers this object as each item's
 * listener, so actionPerformed receives every click and picks a branch by comparing the event
 * source with the item fields. The DebugFlags2 mode flag is read on each call; it switches to a
 * shorter dispatch and makes the export stop after one row. Menu titles, dialog names and the
 * progress format all come from the static strings table.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ApplicationMenuController implements ActionListener {
  /**
   * Reading strings here works because class initialization runs the static block before any
   * instance field initializer.
   */
  protected javax.swing.JMenu menu =
      new JMenu(strings[2]);
  protected JMenuItem openItem;
  protected JMenuItem exportItem;
  protected JMenuItem clearItem;
  protected JMenuItem exitItem;
  protected JMenuItem reportItem;
  protected JMenuItem activeItem;
  protected JMenuItem helpItem;
  protected JMenuItem exportSamplesItem;
  protected JMenuItem aboutItem;

  /**
   * Any failure while adding the menu or its items is logged and swallowed, so item fields after
   * the failing step stay null.
   */
  public ApplicationMenuController(JMenuBar menuBar) {
    try {
      menuBar.add(menu);

      openItem = createItem(menu, strings[3]);
      exportItem = createItem(menu, strings[1]);
      menu.addSeparator();
      helpItem = createItem(menu, strings[0]);
    } catch (Exception exception) {
      ErrorLog.log(exception);
    }
  }

  /**
   * Returns the item already added to menu and wired to this listener; on any exception it logs
   * and returns null, so the caller's field can be null.
   */
  protected JMenuItem createItem(JMenu menu, String title) {
    JMenuItem newItem = null;

    try {
      newItem = new JMenuItem(title);
      menu.add(newItem);
      newItem.addActionListener(this);
    } catch (Exception exception) {
      ErrorLog.log(exception);
      newItem = null;
    }
    return newItem;
  }

  /**
   * The exception carrying strings[10] is caught at once and handed to ErrorLog, so the call
   * returns normally.
   */
  protected void raiseError()
      throws Exception {
    try {
      throw new Exception(strings[10]);
    } catch (Exception exception) {
      ErrorLog.log(exception);
    }
  }

  /**
   * Writes up to the first 100 rows of the primary table to a file whose path is read from the
   * clipboard. The id in row 0 is loaded first only to learn the slice length, which fixes the
   * writer's width; each row then reloads the same dataSet by its own id and writes it. Errors are
   * logged instead of thrown.
   */
  protected void exportSamples() {
    int flag = DebugFlags2.mode;
    ExportWriter opened = null;

    try {
      String path = ClipboardUtil.getText();
      DataTable2 table = AppContext.getInstance().getPrimaryTable();
      int imageNameColumn = table.getColumnIndex(strings[13]);
      int row = table.getInt(0, imageNameColumn);
      DataSet dataSet = new DataSet();
      AppContext.getInstance().loadSample(dataSet, row, true);
      int width = dataSet.get(0)
                         .getSlice().getLength();
      // Caps the export: a table of 250 rows writes 100, and a table of 40 rows writes 40.
      int rows = Math.min(100, table.getRowCount());
      ExportWriter writer =
          new ExportWriter(path, width);
      writer.begin(strings[12], strings[13], rows);
      // Set only after begin returns, so the finally block finishes a writer only once it has
      // begun.
      opened = writer;

      for (int i = 0; i < rows; i++) {
        int dataGroupId = 0;

        try {
          dataGroupId = table.getInt(i, imageNameColumn);
          AppContext.getInstance().loadSample(dataSet, dataGroupId, true);
          writer.write(dataSet, dataGroupId, 0 - 9999, 0 - 9999);
          // Progress uses the loop index and the table's full row count, not the capped count.
          System.out.println(String.format(strings[11], i, table.getRowCount()));

          // a set mode flag stops after the first row
          if (flag != 0) {
            return;
          }
        } catch (Exception exception) {
          throw exception;
        }
      }
      writer.finish();
    } catch (Exception exception) {
      ErrorLog.log(exception);
    } finally {
      // Also runs after the early return in mode, so the writer is finished on that path too.
      if (opened != null) opened.finish();
    }
  }

  protected void onReset() {
  }

  /**
   * Branches compare the event source by identity, and the first matching item wins. With the mode
   * flag set, only the about item (export) and the active item (desktop pane) respond. Otherwise
   * each item opens its own class through the dispatcher, passing one string from the table twice.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    int flag = DebugFlags2.mode;

    try {
      ActionDispatcher dispatcher = MainFrame.getInstance().getDispatcher();

      try {
        if (flag != 0) {
          // alternate dispatch when the mode flag is set
          if (aboutItem == actionEvent.getSource()) {
            exportSamples();
          } else if (activeItem == actionEvent.getSource()) {
            dispatcher.open(DesktopPane.class.getName(), strings[5],
                                strings[5], true);
          }
        } else if (aboutItem == actionEvent.getSource()) {
          onReset();
        } else if (exportSamplesItem == actionEvent.getSource()) {
          exportSamples();
        } else if (activeItem == actionEvent.getSource()) {
          dispatcher.open(SettingsDialog3.class.getName(), strings[4],
                               strings[4], true);
        } else if (reportItem == actionEvent.getSource()) {
          dispatcher.open(ReportDialog.class.getName(), strings[9],
                               strings[9], true);
        } else if (helpItem == actionEvent.getSource()) {
          dispatcher.open(HelpDialog.class.getName(), strings[8],
                               strings[8], true);
        } else if (exportItem == actionEvent.getSource()) {
          dispatcher.open(ExportDialog.class.getName(), strings[6],
                               strings[6], true);
        } else if (openItem == actionEvent.getSource()) {
          dispatcher.open(ImportDialog.class.getName(), strings[7],
                               strings[7], true);
        } else if (exitItem == actionEvent.getSource()) {
          dispatcher.open(DesktopPane.class.getName(), strings[5],
                               strings[5], true);
        }
      } catch (Exception exception) {
        // Rethrown to the outer handler, which logs it, so a failing click leaves the menu usable.
        throw exception;
      }
    } catch (Exception exception) {
      ErrorLog.log(exception);
    }
  }

  /**
   * Filled once by the static block below; this class reads indexes 0 to 13.
   */
  private static final String[] strings;

  // decodes the string table
  static {
    // Each pass XORs the characters of the current text with a key chosen by index mod 5, interns
    // the result and stores it in the slot that the state i selects. i starts at -1, which reaches
    // default and fills slot 0, then each case sets i for the next pass, so fourteen passes fill
    // slots 0 to 13 before case 12 publishes the array and leaves the loop.
    String[] decoded = new String[14];
    String s = "";
    int i = -1;

    decode:
    while (true) {
      int n = i;
      String text = s;
      String[] target = decoded;
      char[] arr = text.toCharArray();
      int length = arr.length;

      for (int index = 0; length > index; length = length) {
        int code = arr[index];

        // The key repeats every five characters; character 7, for example, uses the case 2 key
        // because 7 mod 5 is 2.
        switch (index % 5) {
          case 0:
            code ^= 35;
            break;
          case 1:
            code ^= 52;
            break;
          case 2:
            code ^= 119;
            break;
          case 3:
            code ^= 40;
            break;
          default:
            code ^= 49;
            break;
        }
        arr[index] = (char) code;
        index++;
      }
      text = new String(arr).intern();
      length = length;

      switch (n) {
        case 0:
          target[1] = text;
          target = decoded;
          n = 2;
          text = "";
          i = 1;
          break;
        case 1:
          target[2] = text;
          target = decoded;
          n = 3;
          text = "";
          i = 2;
          break;
        case 2:
          target[3] = text;
          target = decoded;
          n = 4;
          text = "";
          i = 3;
          break;
        case 3:
          target[4] = text;
          target = decoded;
          n = 5;
          text = "";
          i = 4;
          break;
        case 4:
          target[5] = text;
          target = decoded;
          n = 6;
          text = "";
          i = 5;
          break;
        case 5:
          target[6] = text;
          target = decoded;
          n = 7;
          text = "";
          i = 6;
          break;
        case 6:
          target[7] = text;
          target = decoded;
          n = 8;
          text = "";
          i = 7;
          break;
        case 7:
          target[8] = text;
          target = decoded;
          n = 9;
          text = "";
          i = 8;
          break;
        case 8:
          target[9] = text;
          target = decoded;
          n = 10;
          text = "";
          i = 9;
          break;
        case 9:
          target[10] = text;
          target = decoded;
          n = 11;
          text = "";
          i = 10;
          break;
        case 10:
          target[11] = text;
          target = decoded;
          n = 12;
          text = "";
          i = 11;
          break;
        case 11:
          target[12] = text;
          target = decoded;
          n = 13;
          text = "";
          i = 12;
          break;
        case 12:
          target[13] = text;
          strings = decoded;
          break decode;
        default:
          target[0] = text;
          target = decoded;
          n = 1;
          text = "";
          i = 0;
      }
    }
  }
}
