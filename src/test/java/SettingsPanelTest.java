/*
 * Exercises SettingsPanel, OptionsPanel2 and RangeInputPanel. It checks how they fill a DataSet's
 * axes, keep their mode in a Hasher, correct bad input, and fire their listeners.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SettingsPanelTest {

	@Test
	void settingsPanelSetsTheAxesOfADataSet() {
		SettingsPanel p = new SettingsPanel();
		Object[] fired = new Object[1];
		p.getEvents().addListener((s, v) -> fired[0] = s);
		DataSet data = new DataSet();
		p.fillDataSet(data);
		// With no selection made, the panel still fills the first axis entry with four names.
		assertEquals(4, data.axes.get(0).length);
		p.shotBox.setSelection("ffid", "trace");
		p.fillDataSet(data);
		assertArrayEquals(new String[] { "ffid", "trace" }, data.axes.get(0));
		p.setSource("cdp", "offset");
		// Setting a source switches the panel out of shot mode.
		assertFalse(p.isShotSelected());
		assertEquals("cdp", p.getSourceName());
		assertEquals("offset", p.getSourceValue());
		// Clicking the shot radio fires the panel's event with the panel as source.
		p.shotRadio.doClick();
		assertSame(p, fired[0]);
	}

	@Test
	void settingsPanelStoresItsModeInTheSettings() {
		Hasher settings = new Hasher();
		SettingsPanel p = new SettingsPanel();
		p.load(settings);
		p.receiverRadio.setSelected(true);
		// refresh writes the receiver mode into the Hasher loaded above. A new panel loading the
		// same settings therefore starts outside shot mode.
		p.refresh();
		SettingsPanel q = new SettingsPanel();
		q.load(settings);
		assertFalse(q.isShotSelected());
	}

	@Test
	void optionsPanel2KeepsItsOptionsAndListsSources() {
		Hasher prefs = new Hasher();
		OptionsPanel2 p = new OptionsPanel2(3, "", prefs);
		Object[] fired = new Object[1];
		p.getHolder().addListener((s, v) -> fired[0] = s);
		p.thresholdField.setText("x");
		p.setCheckedState(true);
		p.thresholdField.postActionEvent();
		assertSame(p, fired[0]);
		// The unparseable x is replaced by 0.0 when the field's action fires.
		assertEquals("0.0", p.thresholdField.getText());
		// A new panel on the same prefs reads back the checked state, which shows the state is
		// kept in prefs.
		assertTrue(new OptionsPanel2(3, "", prefs).enabledBox.isSelected());
		AppContext.getInstance().getPrimaryTable().addColumn("c1", ColumnType.Int);
		// Column c1 is added to the shared primary table first; onChanged from the mode selector
		// then reloads the source list, which now lists it.
		p.onChanged(p.modeSelector, null);
		assertTrue(((javax.swing.DefaultComboBoxModel<String>) p.sourceSelector.combo.getModel()).getIndexOf("c1") >= 0);
	}

	@Test
	void rangeInputPanelGivesItsRange() {
		RangeInputPanel r = new RangeInputPanel("", "");
		Object[] fired = new Object[1];
		r.getListeners().addListener((s, v) -> fired[0] = s);
		r.setRange(1.5, 20);
		assertTrue(r.isChecked());
		assertEquals(1.5, r.getLowValue());
		assertEquals(20, r.getHighValue());
		// setRange changes the values without firing the listeners.
		assertNull(fired[0]);
		r.lowField.setText("1e30");
		// 1e30 is read back as 1e20, so the low value is capped there.
		assertEquals(1e20, r.getLowValue());
		r.enableBox.doClick();
		assertSame(r, fired[0]);
		// resetForm unchecks the box and empties the fields.
		r.resetForm();
		assertFalse(r.isChecked());
		assertEquals("", r.highField.getText());
	}
}
