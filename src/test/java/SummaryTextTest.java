/*
 * Checks that SummaryText joins an axis caption with the current record's value only while the
 * record state is enabled and its index is a real row.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SummaryTextTest {
	@Test
	void captionsCurrentRecord() {
		ColumnTable primary = new ColumnTable();
		primary.addColumn("value", ColumnType.Double);
		primary.addColumn("point", ColumnType.Int);
		int row = primary.addRow();
		primary.setValue(row, 0, 1.25);
		primary.setValue(row, 1, 12);
		AppContext.getInstance().primaryTable = primary;
		AppContext.getInstance().secondaryTable = new ColumnTable();
		ChartContext context = new ChartContext();
		// Axis columns 0 and 1 of the primary table, whose single row holds 1.25 and 12.
		SummaryText text = new SummaryText(new Axis(Caption.Velocity, primary, new ColumnTable(), 0, 1), context);
		context.getRecordState().index = 0;
		// For record 0 the caption is followed by the point value 12, with no separator.
		assertEquals("Velocity12", text.toString());
		// Index 3 is past the single row, so only the caption is shown.
		context.getRecordState().index = 3;
		assertEquals("Velocity", text.toString());
		// A disabled record state shows the caption alone, even at a valid index.
		context.getRecordState().enabled = false;
		context.getRecordState().index = 0;
		assertEquals("Velocity", text.toString());
	}
}
