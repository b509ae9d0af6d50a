/*
 * Shows a Notifiable's name, its index counted from one (index 0 shows as "1") and its value as
 * three lines of a plain dialog titled with the name.
 */
import javax.swing.JOptionPane;

public class ValuePresenter {

	protected Notifiable item;

	public ValuePresenter(Notifiable item) {
		this.item = item;
	}

	public void present() {
		try {
			Object[] lines = { item.getName(), Integer.toString(item.getIndex() + 1), String.valueOf(item.getValue()) };
			JOptionPane.showMessageDialog(null, lines, item.getName(), JOptionPane.PLAIN_MESSAGE);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
