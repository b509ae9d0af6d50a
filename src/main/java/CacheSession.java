import javax.swing.JOptionPane;

/** Warms the cache when the user agrees: shown by an AppMenu item that the menu never creates. */
public class CacheSession {

	public boolean accepted;

	public void show() {
		accepted = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "", "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	public void apply() {
		AppContext.getInstance().run(new CacheWarmTask());
	}
}
