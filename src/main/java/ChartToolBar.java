import javax.swing.JToolBar;

public class ChartToolBar extends JToolBar {
}
