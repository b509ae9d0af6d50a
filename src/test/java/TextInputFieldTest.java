/*
 * Tests three input widgets: TextInputField, TextInputPanel and ValidatedFieldPanel. Each one
 * accepts or rejects typed text and reports the result through a label colour. The field and the
 * panel also refuse a name whose file already exists in MainFrame.dataDirectory(). Before each
 * test the working directory is pointed at a fresh temporary folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;

class TextInputFieldTest {

	@org.junit.jupiter.api.BeforeEach
	void useFolder(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) {
		TaskRunSupport.useDirectory(dir);
	}


	@Test
	void outputNumberIsCheckedAgainstExistingFiles() throws Exception {
		TextInputField t = new TextInputField(3, ResultKind.Statics);
		Object[] fired = new Object[1];
		// The listener records its first argument, so the test can see that setInput notifies with
		// the field itself as the source.
		t.getListeners().addListener((s, v) -> fired[0] = s);
		t.setInput("12");
		assertSame(t, fired[0]);
		// "12" fires the listener but fails the check, and the status label turns red. "12a" also
		// fails, while "987650" passes.
		assertFalse(t.checkInput());
		assertEquals(Color.red, t.statusLabel.getForeground());
		t.setInput("12a");
		assertFalse(t.checkInput());
		t.setInput("987650");
		assertTrue(t.checkInput());
		// On success the preview shows the data directory and the number joined by File.separator.
		assertEquals(MainFrame.dataDirectory() + File.separator + "987650", t.previewLabel.getText());
		File clash = new File(MainFrame.dataDirectory(), "987650");
		try {
			// createNewFile returning true proves the file was absent before. The rejection that
			// follows therefore comes from the clash alone.
			assertTrue(clash.createNewFile());
			assertFalse(t.checkInput());
		} finally {
			// Deleted in finally, so the file is removed even when an assertion fails.
			clash.delete();
		}
	}

	@Test
	void fileNameMustBeLongPlainAndNew() throws Exception {
		TextInputPanel t = new TextInputPanel(3);
		t.input.setText("ab");
		// "ab", "a b!" and "Con.txt" are all rejected. "result_7" is accepted and turns the status
		// label blue.
		assertFalse(t.checkInput());
		t.input.setText("a b!");
		assertFalse(t.checkInput());
		t.input.setText("Con.txt");
		assertFalse(t.checkInput());
		t.input.setText("result_7");
		assertTrue(t.checkInput());
		assertEquals(Color.blue, t.status.getForeground());
		File clash = new File(MainFrame.dataDirectory(), "result_7");
		try {
			assertTrue(clash.createNewFile());
			assertFalse(t.checkInput());
		} finally {
			clash.delete();
		}
	}

	@Test
	void validatedFieldAcceptsAGoodName() {
		ValidatedFieldPanel p = new ValidatedFieldPanel();
		p.input.setText("");
		// Empty text and "-xy" are rejected; "line_12" is accepted.
		assertFalse(p.isInputValid());
		p.input.setText("-xy");
		assertFalse(p.isInputValid());
		p.input.setText("line_12");
		assertTrue(p.isInputValid());
	}
}
