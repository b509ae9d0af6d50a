import javax.swing.JPanel;

/**
 * A JPanel subclass that adds nothing, so it behaves exactly as JPanel.
 */
public class Panel extends JPanel {
}
