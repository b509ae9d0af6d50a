/*
 * Drives the modal InputDialog and ChoiceDialog from a helper thread that fills fields and clicks
 * buttons while the test thread is blocked in show. It then checks the confirmation flags, the
 * clamped or defaulted numbers and the chosen button index.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InputDialogTest {

	// Runs the action on the next modal dialog that shows, from another thread.
	static void onDialog(Consumer<JDialog> action) {
		// Polls for up to 200 × 50 ms, about ten seconds, for a showing modal dialog. The test
		// thread cannot do this itself because show blocks it.
		new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
						try {
							// The action runs on the event thread, as Swing requires, and the
							// helper waits for it before quitting.
							SwingUtilities.invokeAndWait(() -> action.accept((JDialog) w));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only the first modal dialog found is handled, then the thread ends.
						return;
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	@Test
	void okGivesClampedNumbersAndDefaultsOnBadEntries() {
		InputDialog d = new InputDialog(null, "", "", "", "");
		d.setText(2, "700");
		onDialog(w -> {
			d.fields.get(0).setText("99999");
			d.fields.get(1).setText("x");
			d.okButton.doClick();
		});
		d.show();
		assertTrue(d.confirmed);
		assertTrue(d.accepted);
		// 99999 lies above the maximum 10000, so 10000 comes back and is also written into the
		// field.
		assertEquals(10000, d.getDouble(0, 3000, 500, 10000));
		assertEquals("10000.0", d.fields.get(0).getText());
		// The entry x is not a number, so the default 500 is returned.
		assertEquals(500, d.getValue(1, 500, 100, 2000));
		// 700 lies below the minimum 3100 and is raised to it.
		assertEquals(3100, d.getDouble(2, 3000, 3100, 30000));
	}

	@Test
	void cancelIsNotConfirmed() {
		InputDialog d = new InputDialog(null, "", "");
		d.setLabel(0, "n");
		onDialog(w -> d.cancelButton.doClick());
		d.showWithMessage("m");
		assertFalse(d.confirmed);
		assertFalse(d.accepted);
		assertEquals("m", d.messageLabel.getText());
		assertEquals("n", d.labels.get(0).getText());
	}

	@Test
	void choiceDialogReturnsTheButtonClicked() {
		ChoiceDialog c = new ChoiceDialog(Orientation.Horizontal, null, "", "a", "b", "c");
		onDialog(w -> c.buttons.get(2).doClick());
		c.showDialog();
		assertEquals(2, c.selectedIndex);
		assertFalse(c.isShowing());
	}
}
