/*
 * Builds a Swing form that collects a name, title, email, phone number and a three-part key,
 * checks them, and stores them into a Report. Clicking OK runs validateFields, which colours each
 * failing field through markField and then reads those colours back to decide the result; only
 * when it passes does saveSettings copy the texts into the Report and the enclosing window get
 * hidden. When RuntimeFlags.verbose is set, fields are not recoloured and OK hides the window
 * without saving. All visible text, the help file name, the key separator and the check patterns
 * come from stringTable, filled once by the static initializer.
 */
import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * GUI for user data dialog
 */

public class CredentialsFormPanel extends JPanel {

    /**
     * Report that saveSettings writes into; it is assigned after initComponents, which does not
     * matter to the handlers because they only run on later clicks.
     */
    private Report settings = null;
    /**
     * validateFields tests failure with != against this exact instance, so a field counts as
     * failed only when markField has set this same object as its background.
     */
    private final Color invalidColor = Color.pink;

    private JLabel errorLabel;
    private JLabel hostLabel;
    private JLabel portLabel;
    private JLabel userLabel;
    private JLabel passwordLabel;
    private JLabel keyLabel;
    private JLabel optionLabel;
    private JScrollPane scrollPane;
    private JTextPane messagePane;
    private JButton okButton;
    private JButton helpButton;
    private JButton exitButton;
    private JCheckBox saveCheckBox;
    private JTextField keyPart1Field;
    private JTextField keyPart2Field;
    private JTextField keyPart3Field;
    private JTextField nameField;
    private JTextField titleField;
    private JTextField emailField;
    private JTextField phoneField;

    public CredentialsFormPanel(Report settings) {
        initComponents();
        this.settings = settings;
    }

    /**
     * Creates every widget, sets its text from stringTable by index, attaches the click handlers
     * and arranges everything with GroupLayout.
     */
    private void initComponents() {

//GEN-BEGIN:initComponents
        okButton = new JButton();
        exitButton = new JButton();
        hostLabel = new JLabel();
        titleField = new JTextField();
        portLabel = new JLabel();
        emailField = new JTextField();
        userLabel = new JLabel();
        phoneField = new JTextField();
        passwordLabel = new JLabel();
        nameField = new JTextField();
        keyPart1Field = new JTextField();
        keyLabel = new JLabel();
        keyPart2Field = new JTextField();
        keyPart3Field = new JTextField();
        optionLabel = new JLabel();
        saveCheckBox = new JCheckBox();
        scrollPane = new JScrollPane();
        messagePane = new JTextPane();
        errorLabel = new JLabel();
        helpButton = new JButton();

        okButton.setText(stringTable[14]);
        // Handlers are registered as mouse listeners, so each one runs on a completed mouse click
        // on its button.
        okButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onOkClick(e);
            }
        });

        exitButton.setText(stringTable[9]);
        exitButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onExitClick(e);
            }
        });

        hostLabel.setText(stringTable[11]);

        portLabel.setText(stringTable[7]);

        userLabel.setText(stringTable[10]);

        passwordLabel.setText(stringTable[8]);

        keyLabel.setText(stringTable[6]);

        optionLabel.setText(stringTable[12]);

        saveCheckBox.setText(stringTable[13]);

        messagePane.setText(stringTable[15]);
        scrollPane.setViewportView(messagePane);

        // The error label gets a fixed red foreground; its text comes from stringTable[5].
        errorLabel.setForeground(new java.awt.Color(250, 25, 14));
        errorLabel.setText(stringTable[5]);

        helpButton.setText(stringTable[16]);
        helpButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onHelpClick(e);
            }
        });

        // GroupLayout needs every component placed in both the horizontal and the vertical group,
        // so a new widget must be added to both or layout fails.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(keyLabel)
                            .addComponent(optionLabel)
                            .addComponent(saveCheckBox))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(helpButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exitButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(okButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(titleField, GroupLayout.Alignment.LEADING)
                                .addComponent(portLabel, GroupLayout.Alignment.LEADING)
                                .addComponent(emailField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 243, GroupLayout.PREFERRED_SIZE))
                            .addComponent(hostLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(userLabel)
                                    .addComponent(passwordLabel))
                                .addGap(134, 134, 134))
                            .addComponent(nameField)
                            .addComponent(phoneField, GroupLayout.Alignment.TRAILING)))
                    .addComponent(keyPart1Field)
                    .addComponent(keyPart2Field)
                    .addComponent(keyPart3Field, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // Top to bottom: message pane fixed at 72 pixels, two rows of label and field pairs side
        // by side, the key label and three key fields, option label, checkbox, an error label that
        // takes spare height, then the buttons aligned on their baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(hostLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(titleField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(passwordLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(portLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(emailField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(userLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(phoneField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyPart1Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyPart2Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(keyPart3Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(exitButton)
                    .addComponent(helpButton))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    void onExitClick(MouseEvent e) {
        // Ends the whole JVM with status 2, without saving or hiding anything.
        System.exit(2);
    }

    void onOkClick(MouseEvent e) {
        try {
            // Validation runs before the verbose test, but in verbose mode its result is ignored
            // and nothing is saved.
            final Boolean valid = validateFields();
            if (!RuntimeFlags.verbose) {
                if (valid) {
                    saveSettings();
                } else {
                    // On failure the window stays open so the user can correct the marked fields.
                    return;
                }
            }
            // Hides rather than disposes the window holding this panel; if the panel has no window
            // ancestor the resulting exception is caught and reported below.
            SwingUtilities.getWindowAncestor(this).setVisible(false);
        } catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    void onHelpClick(MouseEvent e) {
        // Where Desktop is unsupported the click does nothing.
        if (Desktop.isDesktopSupported()) {
            try {
                // If the help file is not found no file is opened.
                File helpFile = AppFiles.findFile(stringTable[0]);
                if (null != helpFile)
                    Desktop.getDesktop().open(helpFile);
            } catch (Exception ex) {
                // Failures from Desktop.open, such as no application associated with the file
                // type, are reported instead of propagated.
                ErrorLog.report(ex);
            }
        }
    }

    /**
     * Copies field texts unchanged into the Report; the key parts are joined with stringTable[4]
     * between them, so parts A, B and C become A + sep + B + sep + C.
     */
    private void saveSettings() throws Exception {
        settings.key = keyPart1Field.getText() + stringTable[4]
                + keyPart2Field.getText() + stringTable[4]
                + keyPart3Field.getText();
        settings.name = nameField.getText();
        settings.title = titleField.getText();
        settings.email = emailField.getText();
        settings.phone = phoneField.getText();
        settings.saveEnabled = saveCheckBox.isSelected();

    }

    /**
     * Marks each field through markField, then derives the result from the resulting background
     * colours rather than from the individual tests.
     */
    private Boolean validateFields() {
        final boolean verbose = RuntimeFlags.verbose;

        Boolean validated = false;
        String value = "";

        // The name passes when it has at least two characters: "Al" passes, "A" is marked.
        if (verbose || !nameField.getText().isEmpty() && (verbose || nameField.getText().length() >= 2)) {
            markField(nameField, true);
        } else {
            markField(nameField, verbose);
        }
        // Same two-character rule as the name.
        if (verbose || !titleField.getText().isEmpty() && (verbose || titleField.getText().length() >= 2)) {
            markField(titleField, true);
        } else {
            markField(titleField, verbose);
        }
        // Email needs at least five characters in addition to the further contains tests.
        if (verbose || !emailField.getText().isEmpty() && (verbose || (!verbose && emailField.getText().length() >= 5) && (!verbose && emailField.getText().contains("") && emailField.getText().contains("")))) {
            markField(emailField, true);
        } else {
            markField(emailField, verbose);
        }
        // Normalize the phone number before checking it.
        value = phoneField.getText().replaceAll(stringTable[2], "");
        // After removing every match of stringTable[2], the rest needs at least six characters and
        // must match stringTable[1] as a whole, since String.matches tests the entire string.
        if (verbose || !value.isEmpty() && (verbose || value.length() >= 6 && value.matches(stringTable[1]))) {
            markField(phoneField, true);
        } else {
            markField(phoneField, verbose);
        }
        // The three parts are joined without separator, so the 16-character minimum applies to
        // their total, e.g. 6 + 5 + 5 passes, and all three fields are coloured together.
        value = keyPart1Field.getText() + keyPart2Field.getText() + keyPart3Field.getText();
        if (verbose || !value.isEmpty() && (verbose || value.length() >= 16 && value.matches(stringTable[3]))) {
            markField(keyPart1Field, true);
            markField(keyPart2Field, true);
            markField(keyPart3Field, true);
        } else {
            markField(keyPart1Field, verbose);
            markField(keyPart2Field, verbose);
            markField(keyPart3Field, verbose);
        }
        // Checking keyPart1Field alone covers the key because the three parts always get the same
        // colour. In verbose mode only the name's current colour decides, and since markField
        // leaves colours unchanged then, a colour set on an earlier click still counts.
        validated = nameField.getBackground() != invalidColor && (verbose ||
                titleField.getBackground() != invalidColor &&
                emailField.getBackground() != invalidColor &&
                phoneField.getBackground() != invalidColor &&
                keyPart1Field.getBackground() != invalidColor);

        return validated;
    }

    /**
     * Null fields are ignored; otherwise white means passed and invalidColor failed, and in
     * verbose mode the background is left as it is.
     */
    private void markField(JTextField field, Boolean validated) {
        if (null == field) {
            return;
        }
        Color markColor = Color.WHITE;
        if (!RuntimeFlags.verbose) {
            if (!validated) {
                markColor = invalidColor;
            }
            field.setBackground(markColor);
        }
    }

    /**
     * Holds all label and button texts, the help file name, the key separator and the phone and
     * key patterns, each read by fixed index.
     */
    private static final String[] stringTable;

    static {
        // Seventeen slots, one for each index used by the panel, 0 through 16.
        final String[] strings = new String[17];
        int index = 0;
        String source = "";
        int state = -1;
        while (true) {
            final int prevState = state;
            final char[] chars = source.toCharArray();
            final int len = chars.length;
            // Each character is combined by XOR with one of five fixed values, chosen by its
            // position modulo 5.
            for (int off = 0; len > off; off++) {
                chars[off] = (char) (chars[off] ^ (off % 5 == 0 ? 92 : off % 5 == 1 ? 89 : off % 5 == 2 ? 98 : off % 5 == 3 ? 50 : 100));
            }
            strings[index] = new String(chars).intern();
            // State starts at -1, so slot i is filled while prevState is i - 1; the loop stops
            // right after slot 16, when prevState is 15, so the array is never overrun.
            if (prevState == 15) {
                break;
            }
            index++;
            source = "";
            state = prevState + 1;
        }
        stringTable = strings;
    }
}
