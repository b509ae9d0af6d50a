import javax.swing.JPanel;

public class LogPanel2 extends JPanel {
}
