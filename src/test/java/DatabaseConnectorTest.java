/*
 * Tests the database connector against a file-based H2 database in a temporary directory. session
 * points the db.url property at that directory and asks the shared context for a database, closing
 * any earlier one first. end closes the database and resets the context's tables, grid and page
 * bounds, and other test classes reuse both helpers. The failed-connection case runs in a child
 * JVM because the failing connect ends the process. Probe closes dialogs there and prints markers
 * that the parent reads back.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseConnectorTest {

	@TempDir
	Path dir;

	static DbAccess session(Path dir) {
		AppContext context = AppContext.getInstance();
		if (context.database != null)
			context.database.close();
		// Each test gets its own H2 file named db under its temporary directory.
		System.setProperty("db.url", "jdbc:h2:" + dir.resolve("db"));
		return context.database();
	}

	// closes the session and gives the context fresh tables, grid and pages again
	static void end() {
		AppContext context = AppContext.getInstance();
		if (context.database != null)
			context.database.close();
		// The URL is cleared together with the connection, so nothing from this session reaches
		// the next test.
		System.clearProperty("db.url");
		context.primaryTable = new ColumnTable();
		context.secondaryTable = new ColumnTable();
		context.gridModel = null;
		context.getFirstBounds().clear();
	}

	@AfterEach
	void after() {
		end();
	}

	/**
	 * Builds a table with ID, V and S columns, where row i holds i+1, i·1.5 and "s"+i. Three rows
	 * therefore give IDs 1 to 3.
	 */
	static ColumnTable table(String name, int rows) {
		ColumnTable t = new ColumnTable();
		t.setName(name);
		t.addColumn("ID", ColumnType.Int);
		t.addColumn("V", ColumnType.Double);
		t.addColumn("S", ColumnType.Text);
		for (int i = 0; i < rows; i++) {
			t.addRow();
			t.setInt(i, 0, i + 1);
			t.setDouble(i, 1, i * 1.5);
			t.setValue(i, 2, "s" + i);
		}
		return t;
	}

	@Test
	void sessionKeepsATable() throws Exception {
		DbAccess db = session(dir);
		assertTrue(db instanceof DatabaseConnector);
		db.addTable(table("T", 3));
		assertEquals(3, db.countRows("T"));
		// After this call the row with ID 2, index 1 in the ordered query below, reads 9.25.
		db.setDouble("V", "2", 9.25);
		DataTable2 back = db.queryRows("Q", "SELECT * FROM \"T\" ORDER BY \"ID\"", 10);
		assertEquals("Q", back.getName());
		assertEquals(9.25, back.getDouble(1, back.columnIndex("V")));
		assertEquals("s2", back.getText(2, back.columnIndex("S")));
		db.dropTable("T");
		assertFalse(db.tableExists("T"));
	}

	@Test
	void missingTableAndEmptyQuery() throws Exception {
		DbAccess db = session(dir);
		// Counting the rows of a table that does not exist throws instead of returning zero.
		assertThrows(Exception.class, () -> db.countRows("NONE"));
		db.addTable(table("E", 2));
		// A query that matches no rows still carries all three of the table's columns.
		DataTable2 none = db.queryRows("Q", "SELECT * FROM \"E\" WHERE \"ID\" > 5", 10);
		assertEquals(0, none.rowCount());
		assertEquals(3, none.getColumnCount());
		// A record field that was never written reads back as NaN.
		assertTrue(Double.isNaN(db.readDouble("k", "absent")));
	}

	@Test
	void recordsAndEnums() {
		DbAccess db = session(dir);
		Hasher rec = new Hasher();
		rec.set("a", 2.5);
		db.setRecord("k", rec);
		// setEnumIfAbsent leaves the existing 2.5 under a, while setEnum stores the type name
		// Float under t.
		db.setEnumIfAbsent("k", "a", ColumnType.Int);
		db.setEnum("k", "t", ColumnType.Float);
		assertEquals(2.5, db.readDouble("k", "a"));
		assertEquals("Float", db.getRecord("k").getValue("t", ""));
	}

	@Test
	void failedConnectionShowsErrorAndEnds() throws Exception {
		String out = probe("connect", "jdbc:none:x");
		// The output must start with exit code 1, contain the driver error and at least one closed
		// dialog, and lack "returned". That shows the failed connect ended the JVM before main
		// finished.
		assertTrue(out.startsWith("1\n") && out.contains("No suitable driver") && out.contains("dialog") && !out.contains("returned"), out);
	}

	/** Runs Probe in its own JVM; returns the exit code and its output. */
	static String probe(String... args) throws Exception {
		// Launches the same java executable with Surefire's test class path when it is set,
		// otherwise with this JVM's class path, so Probe and the application classes load in the
		// child.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String[] cmd = new String[args.length + 4];
		System.arraycopy(new String[] { java, "-cp", cp, Probe.class.getName() }, 0, cmd, 0, 4);
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Standard error is merged into the stream being read. Reading it to the end before
		// waiting keeps the child from blocking on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Waits at most 60 seconds, so a hung child fails the test here.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return p.exitValue() + "\n" + out;
	}

	/** Closes every error dialog it sees, then runs the job named by args[0]. */
	public static class Probe {
		public static void main(String[] args) throws Exception {
			// Every 50 ms it prints "dialog" for each showing JDialog and disposes that dialog on
			// the Swing thread, so an error dialog does not keep the job waiting.
			Thread closer = new Thread(() -> {
				while (true) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							System.out.println("dialog");
							SwingUtilities.invokeLater(w::dispose);
						}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			});
			// As a daemon, the closer never keeps the JVM running once the job is over.
			closer.setDaemon(true);
			closer.start();
			if (args[0].equals("connect"))
				DebugFlags3.open(true, args[1]);
			if (args[0].equals("import")) {
				MemoryTable t = new MemoryTable();
				t.addColumn("cls", ColumnType.Int);
				t.addRow();
				t.commit();
				AppContext.getInstance().project.table = t;
				ModelImporter task = new ModelImporter();
				task.hasher.set("", "cls=1");
				// The import task runs through the context and is joined for at most 30 seconds
				// before "returned" is printed.
				AppContext.getInstance().run(task).join(30000);
			}
			System.out.println("returned");
		}
	}
}
