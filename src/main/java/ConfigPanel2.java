import javax.swing.JPanel;

public class ConfigPanel2 extends JPanel {
}
