import javax.swing.JPanel;

/** The view of an AppMenu item that the menu never creates; it exists so that the menu compiles. */
public class ProcessingPanel extends JPanel {
}
