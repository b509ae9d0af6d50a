/*
 * Loads a tab-separated file with a header row into a Project. It checks the column types inferred
 * for each column, the values, and that a failed load keeps the old table.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTest {
	@TempDir
	File dir;

	@Test
	void loadsDelimitedFileIntoTraceTable() throws Exception {
		File file = new File(dir, "traces.txt");
		Files.writeString(file.toPath(), "id\tx\tname\n1\t2.5\tA\n2\t3\tB\n");
		Project project = new Project();
		project.load(file);
		DataTable3 table = project.getTable();
		assertEquals(3, table.getColumnCount());
		assertEquals(2, table.getRowCount());
		assertEquals(ColumnType.Int, table.getColumnType(0));
		assertEquals(ColumnType.Double, table.getColumnType(1));
		// id holds whole numbers, so it is Int. x contains 2.5, so the whole column is Double, 3
		// included. name is Text.
		assertEquals(ColumnType.Text, table.getColumnType(2));
		// Row 1 is the second data row; its x reads 3.0.
		assertEquals(3.0, table.getValue(1, table.getColumnIndex("x")));
		assertEquals("B", table.getText(1, 2));
		// A fresh load does not count as a modification.
		assertFalse(table.isModified());
	}

	@Test
	void emptyFileIsRejectedAndKeepsTable() throws Exception {
		File file = new File(dir, "empty.txt");
		Files.writeString(file.toPath(), "");
		Project project = new Project();
		DataTable3 before = project.getTable();
		assertThrows(Exception.class, () -> project.load(file));
		// The same table object remains after the failure.
		assertSame(before, project.getTable());
	}
}
