/*
 * Edits a table cell through a button labelled with the cell value rather than through the check
 * box given to the parent, and acts on the value object by its type when the edited value is read.
 * getTableCellEditorComponent stores the value and its text and sets the editing flag.
 * getCellEditorValue acts only while that flag is set and then clears it, and stopCellEditing also
 * clears it. The ChartContext mode flag, read on each call, turns off selection colors, the null
 * handling and the type-based action.
 */
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class CheckBoxCellEditor
    extends DefaultCellEditor {
  protected JButton editorButton;
  private String text;
  private boolean editing;
  private Object value;


  public CheckBoxCellEditor(JCheckBox checkBox) {
    super(checkBox);

    this.editorButton = new JButton();
    this.editorButton.setOpaque(true);
    // Clicks on the button go to an EditStopListener that holds this editor.
    this.editorButton.addActionListener(new EditStopListener(this));
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column) {
    int flag = ChartContext.mode;

    if (0 == flag) {
      if (isSelected) {
        this.editorButton.setForeground(table.getSelectionForeground());
        this.editorButton.setBackground(table.getSelectionBackground());

        if (flag != 0) {
          this.editorButton.setForeground(table.getForeground());
          this.editorButton.setBackground(table.getBackground());
        }
      } else {
        this.editorButton.setForeground(table.getForeground());
        this.editorButton.setBackground(table.getBackground());
      }
    } else {
      this.editorButton.setBackground(table.getBackground());
    }

    // With mode unset, a null value is replaced by an empty literal before toString is called.
    Object shownValue = value;

    if (0 == flag) {
      shownValue = null == value ? "" : value;
    }

    this.text = shownValue.toString();
    this.editorButton.setText(this.text);
    this.editing = true;
    this.value = value;
    return this.editorButton;
  }

  /**
   * A Notifiable value is presented and then told of a change with strings[0]; a ContentHolder has
   * its view's model refreshed; any other value gets a dialog showing its text followed by
   * strings[1]. Returns a new String holding the text captured when editing began.
   */
  public Object getCellEditorValue() {
    int flag = ChartContext.mode;

    if (0 == flag && this.editing) {
      if (this.value instanceof Notifiable) {
        Notifiable notifiable = (Notifiable) this.value;
        ValuePresenter presenter =
            new ValuePresenter(notifiable);
        presenter.present();
        notifiable.notifyChange(strings[0]);
      } else if (this.value instanceof ContentHolder) {
        ((ContentHolder) this.value).getView().getModel().refresh();
      } else {
        JOptionPane.showMessageDialog(this.editorButton,
                                      this.text + strings[1]);
      }
    }
    // Cleared on every call, so a second read without a new edit skips the action.
    this.editing = false;
    return new String(this.text);
  }

  public boolean stopCellEditing() {
    this.editing = false;
    return super.stopCellEditing();
  }

  protected void fireEditingStopped() {
    super.fireEditingStopped();
  }

  private static final String[] strings;

  // decodes the string table
  static {
    // Each pass XORs every character with one of five keys chosen by its index mod 5 and interns
    // the result. i = -1 reaches default and fills slot 0, then i = 0 fills slot 1, publishes the
    // array and leaves.
    String[] decoded = new String[2];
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

        switch (index % 5) {
          case 0:
            code ^= 110;
            break;
          case 1:
            code ^= 47;
            break;
          case 2:
            code ^= 41;
            break;
          case 3:
            code ^= 97;
            break;
          default:
            code ^= 106;
        }
        arr[index] = (char) code;
        index++;
      }
      text = new String(arr).intern();
      length = length;

      switch (n) {
        case 0:
          target[1] = text;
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
