import javax.swing.JPanel;

public class ChartFrame extends JPanel {
}
