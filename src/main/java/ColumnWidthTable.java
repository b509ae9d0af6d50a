import javax.swing.JPanel;

public class ColumnWidthTable extends JPanel {
}
