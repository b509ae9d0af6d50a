import javax.swing.JToolBar;

public class ChartSeries2 extends JToolBar {
}
