/*
 * Builds a GridFormPanel holding one label, one text field and one button. It then reads back,
 * through the panel's GridBagLayout, the cell, span, weight, fill and insets that each add call
 * gave its component.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class GridFormPanelTest {

	@Test
	void laysOutLabelsFieldsAndButtonsInItsGrid() throws Exception {
		// The 3 passed here comes back as the label's top inset below.
		GridFormPanel panel = new GridFormPanel(3, null);
		JLabel label = panel.addLabel("", 0, 0);
		JTextField field = panel.addTextField("7", 0, 1, 0.0, 2.0, 1, 2);
		// Row 1, column 3 come back as gridy 1 and gridx 3, so the position arguments go row
		// first. The field's 0, 1 likewise lands at gridx 1.
		JButton button = panel.addButton("", null, 1, 3);
		assertEquals(3, panel.getComponentCount());
		assertSame(field, panel.getComponent(1));
		GridBagLayout layout = (GridBagLayout) panel.getLayout();

		GridBagConstraints c = layout.getConstraints(label);
		assertEquals(0, c.gridx);
		assertEquals(0, c.gridy);
		assertEquals(GridBagConstraints.BOTH, c.fill);
		assertEquals(3, c.insets.top);

		c = layout.getConstraints(field);
		assertEquals(1, c.gridx);
		assertEquals(2, c.gridwidth);
		assertEquals(2.0, c.weightx);

		c = layout.getConstraints(button);
		assertEquals(3, c.gridx);
		assertEquals(1, c.gridy);
		assertEquals(1, c.gridwidth);
	}
}
