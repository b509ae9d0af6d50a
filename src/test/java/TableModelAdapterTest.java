/*
 * Checks that TableModelAdapter shows a MemoryTable in a JTable, with its column names and its
 * cells as text. An empty or null table shows nothing.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class TableModelAdapterTest {
	@Test
	void showsTraceTableInJTable() {
		MemoryTable table = new MemoryTable();
		table.addColumn("id", ColumnType.Int);
		table.addColumn("name", ColumnType.Text);
		long row = table.addRow();
		table.setValue(row, 0, 12);
		table.setValue(row, 1, "A");
		JTable view = new JTable(new TableModelAdapter(table));
		assertEquals(1, view.getRowCount());
		assertEquals("name", view.getColumnName(1));
		// The Int value comes back as the string "12", not as the number 12.
		assertEquals("12", view.getValueAt(0, 0));
		assertEquals("A", view.getValueAt(0, 1));
	}

	@Test
	void emptyOrMissingTableShowsNoRows() {
		assertEquals(0, new TableModelAdapter(new MemoryTable()).getRowCount());
		// A null table gives zero columns instead of throwing.
		assertEquals(0, new TableModelAdapter(null).getColumnCount());
	}
}
