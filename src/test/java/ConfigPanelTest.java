import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class ConfigPanelTest {

	@org.junit.jupiter.api.BeforeEach
	void useFolder(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) {
		TaskRunSupport.useDirectory(dir);
	}


	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void configPanelWritesItsFieldsIntoTheTarget() {
		Flags3 target = new Flags3();
		ConfigPanel p = new ConfigPanel(target);
		p.enabledBox.setSelected(true);
		p.sizeField.setText("500");
		p.limitField.setText("42");
		p.statsOptions.setInput("123");
		p.dataSelector.setItems(new ArrayList<>(Arrays.asList("a", "b")));
		p.dataSelector.setSelection("b");
		p.applyValues();
		assertTrue(target.enabled);
		assertEquals(200f, target.sizeValue);
		assertEquals(42, target.limit);
		assertEquals(1, target.mode);
		assertEquals("123", target.statsInput);
		assertEquals("b", target.dataSelection);
		assertEquals(-1, target.choice);
		assertTrue(p.isInputValid());
	}

	@Test
	void editorHostLoadsAndSavesTheEntry() {
		Flags3 flags = new Flags3();
		Entry e = flags.schema.addColumn("", "", ColumnType.Float, ColumnType.Float, 10, FlagType.FactorDivide, 5);
		EditorHost h = new EditorHost("", flags);
		h.reload();
		assertEquals("11", h.headerRow.valueField.getText());
		assertEquals(2, h.inputRow.unitCombo.getSelectedIndex());
		assertEquals(1, h.outputRow.modeCombo.getSelectedIndex());
		assertEquals("5", h.valueField.cell4.getText());
		h.valueField.cell1.setText("999");
		h.valueField.cell2.setSelectedIndex(0);
		h.valueField.cell3.setSelectedIndex(0);
		h.valueField.cell5.setSelected(false);
		h.valueField.cell6.setText("2.5");
		h.applyValues();
		assertEquals(236, e.position);
		assertEquals(ColumnType.Short, e.columnType);
		assertEquals(FlagType.ElevationScalar, e.mode);
		assertFalse(e.enabled);
		assertEquals(2.5, e.weight);
	}

	@Test
	void recordPanelAddsEditsAndRemovesFields() {
		Flags3 flags = new Flags3();
		RecordPanel r = new RecordPanel("k", flags);
		InputDialogTest.onDialog(d -> {
			find(d, JTextField.class, null).setText("f1");
			find(d, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
		});
		r.submitButton.doClick();
		assertEquals(Arrays.asList("f1"), flags.schema.getNames("k"));
		Entry e = flags.schema.getEntry("k", "f1");
		assertEquals(ColumnType.Double, e.valueType);
		assertEquals("f1", r.rows.get(0).nameField.getText());
		r.rows.get(0).maxField.setText("7");
		r.applyValues();
		assertEquals(7, e.limit);
		r.rows.get(0).button.doClick();
		assertTrue(flags.schema.getNames("k").isEmpty());
		assertFalse(r.rows.get(0).button.isEnabled());
	}

	@Test
	void rgbPanelRowsLoadAndSaveTheirEntry() {
		Flags3 flags = new Flags3();
		Entry e = flags.schema.addColumn("", "", ColumnType.Int, ColumnType.Int, 4, FlagType.None, 1);
		RgbPanel p = new RgbPanel(flags);
		p.reload();
		assertEquals("5", p.redRow.valueField.getText());
		assertEquals(1, p.greenRow.typeBox.getSelectedIndex());
		p.blueRow.valueField.setText("300");
		p.blueRow.typeBox.setSelectedIndex(2);
		p.applyValues();
		assertEquals(236, e.position);
		assertEquals(ColumnType.Float, e.columnType);
	}
}
