/*
 * Tests TableFileLoader, which reads fixed-width lines from a file into a ColumnTable. It matches
 * each line's id against the rows already in the table and fills a new column. A missing file
 * still adds that column and leaves it at its default.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableFileLoaderTest {
	@TempDir
	File dir;

	@Test
	void loadsFixedColumnsIntoNewColumnById() throws Exception {
		ColumnTable table = new ColumnTable();
		table.addColumn("", ColumnType.Int);
		table.setValue(table.addRow(), 0, 7);
		table.setValue(table.addRow(), 0, 8);
		File file = new File(dir, "results.txt");
		// The line is 12 blanks, then the id 8 zero-padded to 8 digits, 5 blanks, and 2.5
		// right-aligned in 10 characters. The second line carries id 99, which no row holds.
		String line = String.format("%12s%08d%5s%10s", "", 8, "", "2.5");
		Files.writeString(file.toPath(), line + "\n" + String.format("%12s%08d%5s%10s", "", 99, "", "1") + "\n");
		TableFileLoader.loadFile(file.getPath(), table);
		assertEquals(2, table.getColumnCount());
		// Row 0 holds id 7, which no line names, so its new cell keeps -9999. Row 1 holds id 8 and
		// gets 2.5.
		assertEquals(-9999.0, table.getDouble(0, 1));
		assertEquals(2.5, table.getDouble(1, 1));
	}

	@Test
	void missingFileLeavesDefaults() {
		ColumnTable table = new ColumnTable();
		table.addColumn("", ColumnType.Int);
		table.addRow();
		TableFileLoader.loadFile(new File(dir, "none").getPath(), table);
		// The new column is still added and filled with -9999 although no file could be read.
		assertEquals(-9999.0, table.getDouble(0, 1));
	}
}
