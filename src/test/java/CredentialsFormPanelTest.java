/*
 * Drives CredentialsFormPanel through its two click handlers. The panel's text fields are private,
 * so the first test fills them through reflection and then checks which ones the second handler
 * colours pink. The second test installs a stub security manager so that the exit the first
 * handler calls reaches the test as an exception.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.security.Permission;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CredentialsFormPanelTest {

	/**
	 * Reads a private JTextField of the panel by its declared field name. A misspelt name throws
	 * NoSuchFieldException, which fails the test.
	 */
	static JTextField field(CredentialsFormPanel p, String name) throws Exception {
		java.lang.reflect.Field f = CredentialsFormPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JTextField) f.get(p);
	}

	@Test
	void okMarksInvalidFieldsAndAcceptsNoKey() throws Exception {
		Report report = new Report();
		CredentialsFormPanel p = new CredentialsFormPanel(report);
		field(p, "nameField").setText("A");
		field(p, "titleField").setText("Dr");
		field(p, "emailField").setText("a@b.cd");
		field(p, "phoneField").setText("+49 123 456");
		for (String k : new String[] { "keyPart1Field", "keyPart2Field", "keyPart3Field" })
			field(p, k).setText("ABCDEF123456");
		// A null event is passed, so this test relies on the handler not reading its event. After
		// this click the one-letter name and the key parts are pink, while title and email stay
		// white.
		new SecondClickHandler(p).mouseClicked(null);
		assertEquals(Color.pink, field(p, "nameField").getBackground());
		assertEquals(Color.WHITE, field(p, "titleField").getBackground());
		assertEquals(Color.WHITE, field(p, "emailField").getBackground());
		assertEquals(Color.pink, field(p, "keyPart1Field").getBackground());
		// With a two-letter name the name field turns white, but the key parts stay pink and the
		// report still gets no key.
		field(p, "nameField").setText("Al");
		new SecondClickHandler(p).mouseClicked(null);
		assertEquals(Color.WHITE, field(p, "nameField").getBackground());
		assertEquals(Color.pink, field(p, "keyPart3Field").getBackground());
		assertNull(report.key);
	}

	@Test
	@SuppressWarnings("removal")
	void exitEndsTheProgram() {
		CredentialsFormPanel p = new CredentialsFormPanel(new Report());
		SecurityManager old = System.getSecurityManager();
		// This manager grants every permission but turns System.exit into a SecurityException that
		// carries the status. The exit therefore reaches the test instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertEquals("exit 2", assertThrows(SecurityException.class, () -> new FirstClickHandler(p).mouseClicked(null)).getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
