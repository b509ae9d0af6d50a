/*
 * Checks that RowBuilder turns a DataSet's samples into ColumnTable rows. Samples that share an id
 * are merged into one row. A data set without the id column yields no rows at all.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RowBuilderTest {
	@Test
	void mergesRecordsIntoOneRowPerId() {
		DataSet data = new DataSet();
		int id = data.getSchema().indexOf("", "", ColumnType.Int);
		int value = data.getSchema().indexOf("", "v", ColumnType.Double);
		int other = data.getSchema().indexOf("g", "w", ColumnType.Double);
		// The ids are 5, 7 and 5, so the three samples collapse to two rows. Row 0 keeps the first
		// value, 1.5, for id 5 in column 3.
		double[][] rows = { { 5, 1.5 }, { 7, 2.5 }, { 5, 9.5 } };
		for (double[] r : rows) {
			Sample s = data.addSample();
			s.getValues().set(id, r[0]);
			s.getValues().set(value, r[1]);
			s.getValues().set(other, 4);
		}
		ColumnTable table = new ColumnTable();
		RowBuilder builder = new RowBuilder(table, true);
		// The builder is switched on by hand before building.
		builder.active = true;
		builder.buildRows(data);
		assertEquals(2, table.getRowCount());
		assertEquals(4, table.getColumnCount());
		assertEquals(5, table.getInt(0, builder.xIndex));
		assertEquals(7, table.getInt(1, builder.yIndex));
		assertEquals(1.5, table.getDouble(0, 3));
		// Building leaves the source samples as they were: the third sample still holds id 5.
		assertEquals(5, data.get(2).getValues().getInt(id));
	}

	@Test
	void dataSetWithoutIdColumnAddsNoRows() {
		DataSet data = new DataSet();
		data.addSample();
		ColumnTable table = new ColumnTable();
		new RowBuilder(table, true).buildRows(data);
		assertEquals(0, table.getRowCount());
	}
}
