import javax.swing.JPanel;

/** Stand-in: opened only by a menu item the code never creates. */
public class SettingsDialog3 extends JPanel {
}
