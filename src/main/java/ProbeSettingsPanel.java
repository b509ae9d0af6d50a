/*
 * Shows a form with a size field, an apply button and a color cell whose view displays a grid.
 * Pressing the button parses the size and fills the shared grid model's value array cell by cell
 * from the context sampler at each cell's x and y. It then clears the view, adds back the grid and
 * two layers looked up by name in BuildFlags2, sets the basemap layer type and refreshes. The
 * ResultKind flag, read on each click, ends the click before any cell is filled. Failures are
 * logged rather than thrown.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProbeSettingsPanel
    extends FormBuilder
    implements ActionListener {
  /**
   * The constructor adds this cell below the horizontal row of controls, with 10 as its spacing
   * argument.
   */
  protected ColorCell optionsPanel =
      new ColorCell(false);
  protected JTextField sizeField = new JTextField(strings[1]);
  protected JButton applyButton;

  public ProbeSettingsPanel() {
    super(Orientation.Vertical, 0, null);

    try {
      FormBuilder panel =
          addPanel(Orientation.Horizontal, 3,
                                                     null, 0);

      panel.addComponent(new JLabel(strings[2]), 0);
      // Minimum and preferred sizes are both set to 200 by 20 so the layout keeps the field at
      // that width.
      this.sizeField.setMinimumSize(new Dimension(200, 20));
      this.sizeField.setPreferredSize(new Dimension(200, 20));
      panel.addComponent(this.sizeField, 0);
      // The button's listener is this panel, so its clicks run actionPerformed.
      this.applyButton = panel.addButton(strings[0], this, 0);
      panel.addSpacing(10);
      addComponent(this.optionsPanel, 10);
      this.optionsPanel.getView().refresh();
    } catch (Exception exception) {
      ErrorLog.log(exception);
    }
  }

  /**
   * Returns the context's database access, or null after logging if the lookup throws.
   */
  protected DbAccess getCurrentView() {
    DbAccess access = null;

    try {
      access = AppContext.getInstance().getDbAccess();
    } catch (Exception exception) {
      ErrorLog.log(exception);
    }
    return access;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    boolean flag = ResultKind.active;

    try {
      // Passes 1000.0, 1.0 and 30000.0 along with the field; the result is cast to float for every
      // sample call.
      double value =
          ComponentUtil.parseDoubleField(this.sizeField, 1000.0D, 1.0D, 30000.0D);
      AppContext context = AppContext.getInstance();
      GridModel gridModel = context.getGridModel();
      // Samples are written into this array in place, and the loop bounds come from the model's
      // row and column counts, so the array must be at least that large.
      float[][] reference = gridModel.getValues();

      for (int row = 0; row < gridModel.getRowCount(); row++) {
        // a set flag leaves before any row is filled
        if (flag) {
          return;
        }

        for (int column = 0; column < gridModel.getColumnCount(); column++) {
          double currentX = gridModel.getX(row, column);
          double currentY = gridModel.getY(row, column);

          try {
            reference[row][column] =
                context.getSampler().sample(currentX, currentY,
                                                              (float) value, true);
          } catch (Exception exception) {
            // Any sampling failure leaves the cells filled so far in place and skips the view
            // rebuild, because the outer handler only logs it.
            throw exception;
          }
        }
      }
      // Clearing first means each click rebuilds the view from the grid and the two named layers.
      this.optionsPanel.getView().clear();
      this.optionsPanel.getView().addGrid(gridModel, 0 - 9999);
      this.optionsPanel.getView().addLayer(BuildFlags2.get(strings[3]),
                                                         0 - 9999);
      this.optionsPanel.getView().addLayer(BuildFlags2.get(strings[4]),
                                                         0 - 9999);
      this.optionsPanel.getView().getSettings().setLayerType(LayerType.Basemap);
      this.optionsPanel.getView().refresh();
    } catch (Exception exception) {
      ErrorLog.log(exception);
    }
  }

  private static final String[] strings;

  // decodes the string table
  static {
    // Each pass XORs every character with one of five keys chosen by its index mod 5 and interns
    // the result. The state i starts at -1, which fills slot 0, and then steps through 0 to 3 to
    // fill slots 1 to 4; case 3 publishes the array and leaves the loop.
    String[] decoded = new String[5];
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
            code ^= 116;
            break;
          case 1:
            code ^= 127;
            break;
          case 2:
            code ^= 15;
            break;
          case 3:
            code ^= 37;
            break;
          default:
            code ^= 47;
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
