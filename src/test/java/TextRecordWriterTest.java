/*
 * Drives TextRecordWriter by hand. After prepare(), the test sets the public row field and calls
 * writeRecord once per table row. It then flushes and counts the line separators written.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

public class TextRecordWriterTest {

	@Test
	public void writesOneLinePerRecord() throws Exception {
		MemoryTable t = new MemoryTable();
		t.addColumn("f", ColumnType.Float);
		t.setValue(t.addRow(), 0, 2.5);
		t.setValue(t.addRow(), 0, 3.5);
		StringWriter out = new StringWriter();
		BufferedWriter w = new BufferedWriter(out);
		TextRecordWriter step = new TextRecordWriter(new DataSet(), t, w, "f", true, true, false);
		step.prepare();
		for (long row = 0; row < t.getRowCount(); row++) {
			// The current row is handed over through the public row field, set before each
			// writeRecord call.
			step.row = row;
			step.writeRecord();
		}
		// Without the flush, buffered text would not yet have reached the StringWriter.
		w.flush();
		// the line formats are hidden (blank) strings: each record gives an empty line
		assertEquals(2, out.toString().split(System.lineSeparator(), -1).length - 1);
	}
}
