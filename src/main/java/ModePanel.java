/*
 * Builds a vertical form with a mode selector followed by two sections, each under a blue label,
 * and reports which mode the selector shows. isFirstMode and isSecondMode both read the selector's
 * current selection, so they depend on the constructor having created it. The constructor's work
 * runs in one try block, so a failure partway leaves later rows unadded and is only reported to
 * ErrorLog.
 */
import java.awt.Color;

import javax.swing.JLabel;

/**
 * A panel with the mode selector and two labelled sections.
 */
public class ModePanel extends FormBuilder {
    /**
     * Both sections receive this panel on creation and are added as rows by the constructor.
     */
    protected Section topSection = new Section(this);
    protected Section bottomSection = new Section(this);
    protected ModeSelector modeSelector;
    protected ChangeListener2 listener;

    public boolean isFirstMode() {
        int selection = modeSelector.getSelection();
        // Without passThrough only a selection of exactly 1 counts; with it any odd selection
        // does, e.g. 3 gives true.
        if (!ModeFlags.passThrough) {
            selection = selection == 1 ? 1 : 0;
        }
        return (selection & 1) != 0;
    }

    public boolean isSecondMode() {
        int selection = modeSelector.getSelection();
        // Without passThrough the result is true only for selection 2; with it the low bit of the
        // raw selection decides, so 2 gives false and 3 gives true.
        if (!ModeFlags.passThrough) {
            selection = selection == 2 ? 1 : 0;
        }
        return (selection & 1) != 0;
    }

    public void setListener(ChangeListener2 ui) {
        try {
            // Only stores the listener; no method in this class calls it.
            this.listener = ui;

        } catch (Exception err1) {
            ErrorLog.report(err1);
        }
    }

    /**
     * Constructor.
     */
    public ModePanel() {
        super(Orientation.Vertical, 0, null);

        try {
            // The selector takes four option texts from the table, in the order 1, 5, 4, 3.
            modeSelector =
                    new ModeSelector(Orientation.Vertical, strings[1], strings[5], strings[4],
                            strings[3]);
            addRow(modeSelector, 0);

            // Each section is preceded by a label with LayoutUtil style 3 and blue text; labels go
            // in with 0 and sections with 10 as addRow's second argument.
            JLabel firstLabel = new JLabel(strings[2]);
            LayoutUtil.applyStyle(firstLabel, 3);
            firstLabel.setForeground(Color.blue);
            addRow(firstLabel, 0);
            addRow(this.topSection, 10);

            JLabel secondLabel = new JLabel(strings[0]);
            LayoutUtil.applyStyle(secondLabel, 3);
            secondLabel.setForeground(Color.blue);
            addRow(secondLabel, 0);
            addRow(this.bottomSection, 10);

        } catch (Exception err2) {
            ErrorLog.report(err2);
        }

    }

    private static final String[] strings = new String[6];
    // Builds the string table by xor-decoding each entry.
    static {
        // Fills all six entries in index order 0 to 5, one per pass, xor-ing each character with a
        // mask picked by its position modulo 5.
        int index = 0;
        String chunk = "";
        int key = -1;
        while (true) {
            char[] chars = chunk.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 2;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            String decoded = new String(chars).intern();

            switch (key) {
            case 0:
                strings[index] = decoded;
                index = 2;
                chunk = "";
                key = 1;
                continue;
            case 1:
                strings[index] = decoded;
                index = 3;
                chunk = "";
                key = 2;
                continue;
            case 2:
                strings[index] = decoded;
                index = 4;
                chunk = "";
                key = 3;
                continue;
            case 3:
                strings[index] = decoded;
                index = 5;
                chunk = "";
                key = 4;
                continue;
            case 4:
                strings[index] = decoded;
                break;
            default:
                strings[index] = decoded;
                index = 1;
                chunk = "";
                key = 0;
                continue;
            }
            break;
        }

    }
}
