import javax.swing.JDesktopPane;

public class AboutDialog2 extends JDesktopPane {

	public AboutDialog2() {
	}
}
