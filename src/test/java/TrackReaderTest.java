/*
 * Checks that TrackReader's text follows its ChartContext's record state. While enabled it shows
 * the secondary table's value at the index, and once disabled the primary table's. An index with
 * no row gives an empty string.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TrackReaderTest {
	@Test
	void captionsCurrentRecord() {
		ColumnTable secondary = new ColumnTable();
		secondary.addColumn("", ColumnType.Int);
		secondary.setValue(secondary.addRow(), 0, 7);
		ColumnTable primary = new ColumnTable();
		primary.addColumn("", ColumnType.Int);
		primary.setValue(primary.addRow(), 0, 3);
		AppContext.getInstance().primaryTable = primary;
		AppContext.getInstance().secondaryTable = secondary;
		ChartContext session = new ChartContext();
		TrackReader reader = new TrackReader(session);
		session.getRecordState().index = 0;
		assertEquals("7", reader.toString());
		session.getRecordState().enabled = false;
		assertEquals("3", reader.toString());
		session.getRecordState().index = 1;
		assertEquals("", reader.toString());
	}
}
