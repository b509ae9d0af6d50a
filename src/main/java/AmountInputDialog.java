/*
 * Builds a modal dialog with one row for each column in the current data set's schema, numbered
 * from 1, where each row holds a label, a text field and a button, with a closing button
 * underneath. Pressing a row's button reads that row's field as a number, formats two commands
 * from the column's name and the value, and runs them in order on the application's command line.
 * It then refreshes the application and records a history entry. The buttons and fields sit in two
 * parallel lists, so a button's index picks its field and its column.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class AmountInputDialog extends JDialog implements ActionListener, ChangeListener2 {

    /**
     * The label comes from the string table, which the static block has filled before any instance
     * field is set.
     */
    protected JButton calcButton = new JButton(stringTable[10]);
    /**
     * Parallel to inputFields: the button at index i belongs to the field at index i and to column
     * i + 1, and actionPerformed relies on this pairing.
     */
    protected ArrayList<JButton> rowButtons = new ArrayList<>();
    protected ArrayList<JTextField> inputFields = new ArrayList<>();
    /**
     * Eleven entries, filled once by the static block below; the class reads indices 0 to 10.
     */
    private static final String[] stringTable;
    static {
        String str = "";
        String[] strings = new String[11];
        int index = 0;
        int state = -1;
        // Each pass decodes str, stores the result at index, then advances index and state. State
        // starts at -1, so the default branch fills slot 0 and states 0 to 9 fill slots 1 to 10,
        // after which the array is published and the loop ends.
        for (;;) {
            // XOR-decodes the current entry with a repeating five-value key
            char[] chars = str.toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // The key repeats every five characters, so character k is combined with the value
                // chosen by k % 5.
                switch (k % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 123;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            String decoded = new String(chars).intern();
            switch (state) {
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    state = 0;
                    continue;
                case 0:
                    strings[index] = decoded;
                    str = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    str = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    str = "";
                    index = 4;
                    state = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    str = "";
                    index = 5;
                    state = 4;
                    continue;
                case 4:
                    strings[index] = decoded;
                    str = "";
                    index = 6;
                    state = 5;
                    continue;
                case 5:
                    strings[index] = decoded;
                    str = "";
                    index = 7;
                    state = 6;
                    continue;
                case 6:
                    strings[index] = decoded;
                    str = "";
                    index = 8;
                    state = 7;
                    continue;
                case 7:
                    strings[index] = decoded;
                    str = "";
                    index = 9;
                    state = 8;
                    continue;
                case 8:
                    strings[index] = decoded;
                    str = "";
                    index = 10;
                    state = 9;
                    continue;
                case 9:
                    strings[index] = decoded;
                    // The array is assigned to the final field only after all eleven slots are
                    // set.
                    stringTable = strings;
                    break;
            }
            break;
        }
    }

    public AmountInputDialog() {
        int flags = AppConfig.flags;

        try {
            getContentPane().setLayout(new BorderLayout());
            AppContext.getInstance();
            // The column count sets how many rows are built; a schema with 4 columns gives rows
            // labelled 1 to 4.
            int count = AppContext.getInstance().getProject().getDataSet().getSchema().getColumnCount();

            // Three grid columns: label, field and button.
            GridFormPanel grid = new GridFormPanel(3);

            for (int i = 1; i <= count; i++) {
                String label = String.format(stringTable[6], Integer.valueOf(i));
                JTextField field = new JTextField(stringTable[7]);
                JButton button = new JButton(stringTable[5]);

                button.addActionListener(this);
                rowButtons.add(button);
                inputFields.add(field);

                // Grid rows are zero-based while the label number starts at 1, so row i sits at
                // grid row i - 1.
                grid.addCell(new JLabel(label), i - 1, 0, 1.0, 0.0);
                grid.addCell(field, i - 1, 1, 1.0, 2.0);
                grid.addCell(button, i - 1, 2, 1.0, 0.0);

                // With a nonzero flag the constructor returns after the first row, leaving the
                // action row unbuilt and the dialog not shown.
                if (flags != 0) return;
            }

            FormBuilder actionRow = new FormBuilder(Orientation.Horizontal, 3, null);
            actionRow.addSpace(10);
            actionRow.addItem(calcButton, 0);
            actionRow.addSpace(10);

            // The dialog listens to every button itself, so actionPerformed tells them apart by
            // the event source.
            calcButton.addActionListener(this);

            getContentPane().add(grid, BorderLayout.CENTER);
            getContentPane().add(actionRow, BorderLayout.SOUTH);

            setModalityType(ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // pack sets the preferred size first, and the next line widens it by 100 pixels
            // without changing the height.
            pack();
            setSize(getSize().width + 100, getSize().height);
            setTitle(stringTable[8]);
            setLocationRelativeTo(null);
            // The dialog is application-modal, so setVisible(true) blocks until the dialog is
            // closed, and requestFocus runs only after that.
            setVisible(true);
            requestFocus();
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    @Override
    public void onChanged(Object value, Object context) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int flags = AppConfig.flags;

        try {
            AppContext app = AppContext.getInstance();

            int i = 0;
            // Scans the row buttons for the one that fired; its index selects the field and, plus
            // one, the column name.
            while (i < rowButtons.size()) {
                Object src = e.getSource();

                if (flags != 0 || src == rowButtons.get(i)) {
                    JTextField field = flags == 0 ? inputFields.get(i) : (JTextField) src;
                    double v = ComponentUtil.parseDoubleField(field, 2000.0, 10.0, 50000.0);
                    String columnName = ColumnNames.nameOf(i + 1);

                    // Both commands use the same column name and value and run before the refresh,
                    // so the refresh sees the effect of both.
                    String msg = String.format(stringTable[3], columnName, Double.valueOf(v));
                    app.getCommandLine().execute(msg);

                    String info = String.format(stringTable[2], columnName, Double.valueOf(v));
                    app.getCommandLine().execute(info);

                    app.refresh();
                    // Each applied value adds a history entry whose line joins the column name, a
                    // separator from the table and the value.
                    LogSink log = app.getHistory().newEntry();
                    log.setTitle(stringTable[1]);
                    log.addLine(columnName + stringTable[0] + Double.toString(v));
                }

                i++;

                if (flags != 0) {
                    break;
                }
            }

            Object src = e.getSource();

            // The closing button matches no row button, so the scan does nothing for it and it
            // only disposes the dialog.
            if (src == calcButton) {
                dispose();
            }
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }
}
