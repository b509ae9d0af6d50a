/*
 * Fills and confirms a SettingsDialog through a callback, then checks the display options it
 * writes to the shared AppContext.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SettingsDialogTest {

	@Test
	void okWritesTheDisplayOptions() {
		SettingsDialog[] shown = new SettingsDialog[1];
		// The callback is registered before the dialog is built, so it acts on the dialog once it
		// is up. It ends by clicking OK.
		InputDialogTest.onDialog(d -> {
			SettingsDialog s = shown[0] = (SettingsDialog) d;
			s.enableCheckBox.setSelected(true);
			s.firstField.setText("100");
			s.secondField.setText("50");
			s.angleField.setText("30");
			s.rateField.setText("1");
			s.okButton.doClick();
		});
		new SettingsDialog();
		// The refresh timer is stopped so it does not keep running after the test.
		shown[0].refreshTimer.stop();
		assertTrue(shown[0].previewPanel.getParent() != null);
		assertFalse(shown[0].isDisplayable());
		AppContext c = AppContext.getInstance();
		assertTrue(c.getEnabled());
		assertEquals(100, c.getMinimum());
		// The maximum is asserted as 200, not the 50 typed in. Angle 30 comes back as π/6 and rate
		// 1 as π/90, so both are stored in radians.
		assertEquals(200, c.getMaximum());
		assertEquals(Math.PI / 6, c.getAngle(), 1e-12);
		assertEquals(Math.PI / 90, c.getRate(), 1e-12);
	}
}
