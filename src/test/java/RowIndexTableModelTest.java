/*
 * Checks that RowIndexTableModel shows only the rows named in rowIndexes, in that list's order. It
 * takes column names from its ColumnTable and renders each cell as text.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RowIndexTableModelTest {
	@Test
	void showsChosenRowsInOrder() {
		ColumnTable table = new ColumnTable();
		table.addColumn("v", ColumnType.Double);
		for (int i = 0; i < 3; i++)
			table.setValue(table.addRow(), 0, i + 0.5);
		RowIndexTableModel model = new RowIndexTableModel(null);
		model.columns = table;
		// The list is rows 2 then 0, so model row 0 reads 2.5 and model row 1 reads 0.5.
		model.rowIndexes = new ArrayList<Integer>(Arrays.asList(2, 0));
		assertEquals(2, model.getRowCount());
		assertEquals("v", model.getColumnName(0));
		assertEquals("2.5", model.getValueAt(0, 0));
		assertEquals("0.5", model.getValueAt(1, 0));
	}
}
