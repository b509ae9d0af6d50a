/*
 * A JLabel subclass that adds nothing and behaves exactly like JLabel.
 */
import javax.swing.JLabel;

public class StatusBar extends JLabel {
}
