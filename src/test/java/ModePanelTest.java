/*
 * Checks the small option panels. ModePanel reports a mode after its selector buttons are clicked,
 * and CheckBoxPanel's boxes follow the shared settings. OptionsPanel, SelectionRow and
 * RangeSpinner show what is chosen, and MemoryMonitorPanel colours its label on one tick.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class ModePanelTest {

	@Test
	void modePanelReportsTheChosenMode() {
		ModePanel p = new ModePanel();
		assertFalse(p.isFirstMode() || p.isSecondMode());
		// Button 1 selects the first mode and button 2 the second; a new panel reports neither.
		p.modeSelector.buttons.get(1).doClick();
		assertTrue(p.isFirstMode());
		p.modeSelector.buttons.get(2).doClick();
		assertTrue(p.isSecondMode());
		// Choosing the second mode clears the first.
		assertFalse(p.isFirstMode());
	}

	@Test
	void checkBoxPanelFollowsTheSettings() {
		CheckBoxPanel p = new CheckBoxPanel();
		assertEquals(AppContext.getInstance().getSettings().isEnabled(), p.thirdBox.isEnabled());
		// The settings are shared through AppContext, so this change stays for later tests.
		AppContext.getInstance().getSettings().set("k", 1);
		// The panel reads the settings again only when updateEnabledState is called.
		p.updateEnabledState();
		assertTrue(p.firstBox.isEnabled() && p.thirdBox.isEnabled());
		p.secondBox.doClick();
		assertTrue(p.isSecondBoxSelected());
		assertFalse(p.isFirstBoxSelected() || p.isThirdBoxSelected());
	}

	@Test
	void optionsPanelAndSelectionRowShowWhatIsChosen() {
		OptionsPanel o = new OptionsPanel();
		assertEquals(BorderLayout.CENTER, ((BorderLayout) o.getLayout()).getConstraints(o.form));
		o.thirdBox.doClick();
		assertTrue(o.thirdBox.isSelected());
		SelectionRow r = new SelectionRow();
		r.selectValue(new Notifiable("n", 4, null));
		// The value 4 is shown as "5".
		assertEquals("5", r.getValueText());
		r.setValueText("x");
		assertEquals("x", r.valueLabel.getText());
		RangeSpinner s = new RangeSpinner(5, 0, 10, 1);
		s.setIntValue(7);
		assertEquals(7, s.getIntValue());
	}

	@Test
	void memoryMonitorShowsFreeMemory() {
		MemoryMonitorPanel p = new MemoryMonitorPanel(2);
		// The timer is stopped so that only the direct call below updates the labels.
		p.timer.stop();
		p.actionPerformed(new ActionEvent(p.timer, 0, ""));
		Color c = p.labels.get(0).getForeground();
		assertTrue(c == Color.red || c == Color.blue);
		assertEquals(2, p.getComponentCount());
	}
}
