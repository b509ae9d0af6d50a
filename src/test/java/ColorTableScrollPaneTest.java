import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.CellEditorListener;

import org.junit.jupiter.api.Test;

class ColorTableScrollPaneTest {

	@Test
	void colorTableEditsTheSharedModelAndPassesChangesOn() {
		ColorTableScrollPane p = new ColorTableScrollPane();
		Object[] fired = new Object[1];
		p.getSettings().addListener((s, v) -> fired[0] = s);
		p.addDataSet(new DataSet());
		assertSame(p, fired[0]);
		int row = p.model.getRowCount() - 1;
		assertEquals(row + 1, p.table.getValueAt(row, 0));
		p.table.setValueAt(Color.black, row, 2);
		assertEquals(Color.black, ColorTableModel.getInstance().getValueAt(row, 2));
		Component cell = p.table.prepareRenderer(p.table.getCellRenderer(row, 2), row, 2);
		assertEquals(Color.black, cell.getBackground());
		assertEquals(40, p.table.getColumnModel().getColumn(3).getMaxWidth());
	}

	@Test
	void renderersShowTheCell() {
		JTable t = new JTable(1, 1);
		Component c = new ColoredCellRenderer().getTableCellRendererComponent(t, "v", true, false, 0, 0);
		assertEquals("v", ((ColoredCellRenderer) c).getText());
		assertEquals(t.getSelectionBackground(), c.getBackground());
		TableSelectionRenderer s = new TableSelectionRenderer();
		assertSame(s, s.getTableCellRendererComponent(t, "v", true, false, 0, 0));
		assertEquals(t.getSelectionBackground(), s.getBackground());
		JList<Object> list = new JList<Object>();
		TextListRenderer l = new TextListRenderer();
		assertEquals("n", ((JLabel) l.getListCellRendererComponent(list, new Notifiable("n", 0, null), 0, false, false)).getText());
		assertEquals("", ((JLabel) l.getListCellRendererComponent(list, "x", 0, false, false)).getText());
	}

	@Test
	void cellEditorsActOnTheirValue() {
		JTable t = new JTable(1, 1);
		CheckBoxCellEditor e = new CheckBoxCellEditor(new JCheckBox());
		boolean[] stopped = new boolean[1];
		e.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent ev) {
				stopped[0] = true;
			}

			public void editingCanceled(ChangeEvent ev) {
			}
		});
		Notifiable item = new Notifiable("n", 0, null);
		Object[] told = new Object[1];
		item.getEvents().addListener((s, v) -> told[0] = v);
		e.getTableCellEditorComponent(t, item, false, 0, 0);
		InputDialogTest.onDialog(d -> d.dispose());
		assertEquals("n", e.getCellEditorValue());
		assertEquals("", told[0]);
		TableModel model = new TableModel(new ColumnTable());
		boolean[] refreshed = new boolean[1];
		model.addTableModelListener(ev -> refreshed[0] = true);
		ContentHolder holder = () -> () -> model;
		e.getTableCellEditorComponent(t, holder, false, 0, 0);
		e.getCellEditorValue();
		assertTrue(refreshed[0]);
		e.editorButton.doClick();
		assertTrue(stopped[0]);
		ValueCellEditor v = new ValueCellEditor(new JCheckBox());
		assertSame(v.component, v.getTableCellEditorComponent(t, 5, false, 0, 0));
		assertEquals("5", v.getCellEditorValue());
	}

	@Test
	void listRendererInTheOtherFlowStateTakesAnyValue() {
		ChartContext.flowState = 1;
		try {
			TextListRenderer l = new TextListRenderer();
			assertEquals("", ((JLabel) l.getListCellRendererComponent(new JList<Object>(), "x", 0, false, false)).getText());
			assertEquals("", ((JLabel) l.getListCellRendererComponent(new JList<Object>(), null, 0, false, false)).getText());
		} finally {
			ChartContext.flowState = 0;
		}
	}

	@Test
	void valueEditorInTheOtherModeEditsAnEmptyCell() {
		ChartContext.mode = 1;
		try {
			ValueCellEditor v = new ValueCellEditor(new JCheckBox());
			v.getTableCellEditorComponent(new JTable(1, 1), null, false, 0, 0);
			assertEquals("", v.getCellEditorValue());
		} finally {
			ChartContext.mode = 0;
		}
	}
}
