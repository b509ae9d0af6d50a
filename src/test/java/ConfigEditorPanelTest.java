import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;

class ConfigEditorPanelTest {

	@Test
	void configEditorWritesItsFieldsIntoTheProfile() {
		SurfaceProfile sp = new SurfaceProfile(new ChartContext());
		ConfigEditorPanel p = new ConfigEditorPanel(sp);
		assertEquals(sp.inputTable.getColumnCount(), p.leftTable.getColumnCount());
		p.typeCombo.setSelectedIndex(1);
		assertTrue(p.depthPanel.isVisible() && !p.elevationPanel.isVisible());
		p.radiusField.setText("5");
		p.offsetField.setText("-2e6");
		p.spacingField.setText("x");
		p.thicknessField.setText("12.5");
		p.applyValues();
		assertEquals(DepthType.FixedDepth, sp.depthType);
		assertEquals(10, sp.referenceLength);
		assertEquals(-999999, sp.baseValue);
		assertEquals(0, sp.spanValue);
		assertEquals(12.5, sp.fixedLevel);
	}

	@Test
	void settingsPanel2WritesItsFieldsIntoTheProfile() {
		SurfaceProfile sp = new SurfaceProfile(new ChartContext());
		SettingsPanel2 p = new SettingsPanel2(sp);
		p.modeBox.setSelectedIndex(0);
		p.lengthField.setText("2e6");
		p.fixedDepthField.setText("300");
		p.depthOffsetField.setText("-4");
		p.fixedElevationField.setText("");
		p.applyValues();
		assertEquals(DepthType.FixedElevation, sp.depthType);
		assertEquals(999999, sp.referenceLength);
		assertEquals(300, sp.baseValue);
		assertEquals(0, sp.spanValue);
		assertEquals(0, sp.fixedLevel);
	}

	@Test
	void inputValidationAcceptsANewNameAndAClashOnlyWhenConfirmed() throws Exception {
		SurfaceProfile sp = new SurfaceProfile(new ChartContext());
		InputValidationPanel p = new InputValidationPanel(sp);
		p.inputField.setText("ab");
		assertFalse(p.isInputValid());
		assertEquals(Color.red, p.messageLabel.getForeground());
		p.inputField.setText("forms_ivp_1");
		assertTrue(p.isInputValid());
		assertEquals("forms_ivp_1", sp.nameField);
		File clash = new File("forms_ivp_1");
		try {
			assertTrue(clash.createNewFile());
			assertFalse(p.isInputValid());
			assertTrue(p.confirmBox.isVisible());
			p.confirmBox.doClick();
			assertTrue(p.isInputValid());
		} finally {
			clash.delete();
		}
	}
}
