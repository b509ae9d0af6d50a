/*
 * Bundles a text field with its text and placeholder for a form owner.
 */
import javax.swing.JTextField;

public class InputRow {
	public JTextField input;
	public String text;
	public String placeholder;
	final FormOwner owner;

	public InputRow(FormOwner owner, String text, JTextField input, String placeholder) {
		this.owner = owner;
		this.text = text;
		this.placeholder = placeholder;
		if (AppFlags.value == 0) {
			// When AppFlags.value is 0, placeholder is dereferenced here, so it must not be null.
			if (this.placeholder.isEmpty()) {
				this.placeholder = "";
			}
		}
		this.input = input;
	}
}
