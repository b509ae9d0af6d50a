/*
 * Binds one key code to a display label and three toggle states, tied to an input owner. The
 * constructor first gives every field a default, then overwrites them from its arguments. When no
 * label is given, it takes the label from the key code. Comma, period, semicolon and slash keys
 * get fixed labels instead, from a table decoded once when the class loads.
 */
import java.awt.event.KeyEvent;

/*
 * Contains a binding between a keypress and a set of toggle states, owned by an input owner.
 */
public class KeyBinding {
	public KeyBinding(InputOwner owner, int keyCode, String keyText, ToggleState primaryState, ToggleState secondaryState, ToggleState tertiaryState) {
		this.owner = owner;
		this.keyCode = KeyEvent.VK_0;
		this.keyText = "";
		this.primaryState = ToggleState.Off;
		this.secondaryState = ToggleState.Off;
		this.tertiaryState = ToggleState.Off;
		// The defaults above stay in place for any field not yet assigned if this block throws,
		// since the exception is only logged.
		try {
			this.keyCode = keyCode;
			this.keyText = keyText;
			// A null label falls back to the platform's text for the key code; the key checks
			// below run afterwards, so for their four keys they override both a given label and
			// this fallback.
			if (keyText == null)
				this.keyText = KeyEvent.getKeyText(keyCode);
			if (keyCode == KeyEvent.VK_COMMA)
				this.keyText = strings[1];
			if (keyCode == KeyEvent.VK_PERIOD)
				this.keyText = strings[0];
			if (keyCode == KeyEvent.VK_SEMICOLON)
				this.keyText = "";
			if (keyCode == KeyEvent.VK_SLASH)
				this.keyText = "";
			this.primaryState = primaryState;
			this.secondaryState = secondaryState;
			this.tertiaryState = tertiaryState;
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	public int keyCode;
	public String keyText;
	public ToggleState primaryState;
	public ToggleState secondaryState;
	public ToggleState tertiaryState;
	final InputOwner owner;
	private static final String[] strings;

	static {
		// Each entry is stored XOR-encoded with a repeating five-value key.
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}

	/**
	 * Undoes the encoding by XOR-ing each character with one of five key values picked by its
	 * index modulo 5, so index 7 uses the third value; the result is interned so equal labels
	 * share one instance.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
