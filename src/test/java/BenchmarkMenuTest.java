import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class BenchmarkMenuTest {

	static MongoServer server;
	static MongoClient client;
	static BenchmarkMenu menu;
	static AppContext context = AppContext.getInstance();

	@BeforeAll
	static void start() throws Exception {
		server = MongoStandIn.start(27017);
		client = new MongoClient("127.0.0.1", 27017);
		SwingUtilities.invokeAndWait(() -> menu = new BenchmarkMenu(new JMenuBar()));
		context.primaryTable = table("P", 2);
		context.secondaryTable = table("S", 1);
		MemoryTable traces = new MemoryTable();
		traces.addColumn("", ColumnType.Int);
		for (int i = 0; i < 3; i++)
			traces.setValue(traces.addRow(), 0, i);
		context.project.table = traces;
	}

	@AfterAll
	static void stop() {
		client.close();
		if (server != null)
			server.shutdownNow();
	}

	// a column table whose key column carries the table's name
	static ColumnTable table(String name, int rows) {
		ColumnTable table = new ColumnTable();
		table.setName(name);
		table.addColumn(name, ColumnType.Int);
		table.addColumn("v", ColumnType.Double);
		for (int i = 0; i < rows; i++) {
			int row = table.addRow();
			table.setValue(row, 0, i + 1);
			table.setValue(row, 1, i * 0.5);
		}
		return table;
	}

	static ByteArrayOutputStream errors = new ByteArrayOutputStream();

	// clicks the item and returns what it printed to standard error (where errors are reported)
	static String click(JMenuItem item) throws Exception {
		PrintStream err = System.err;
		errors.reset();
		System.setErr(new PrintStream(errors, true));
		try {
			SwingUtilities.invokeAndWait(() -> menu.actionPerformed(new ActionEvent(item, 0, "")));
			for (int i = 0; i < 100 && item == menu.runItem && !errors.toString().contains("Exception"); i++)
				Thread.sleep(100);
		} finally {
			System.setErr(err);
		}
		return errors.toString();
	}

	@Test
	@Order(1)
	public void reloadDropsDatabaseAndStoresTheColumnTables() throws Exception {
		client.getDB(context.getDatabaseName()).getCollection("old").insert(new BasicDBObject("a", 1));
		String errors = click(menu.reloadItem);
		var db = client.getDB(context.getDatabaseName());
		assertFalse(db.collectionExists("old"));
		assertEquals(2, db.getCollection("P").count());
		assertEquals(1, db.getCollection("S").count());
		assertEquals(0.5, db.getCollection("P").findOne(new BasicDBObject("", 2)).get("v"));
		// the trace table's collection has a hidden (blank) name
		assertTrue(errors.contains("collectionName is not empty"), errors);
	}

	@Test
	@Order(2)
	public void listPrintsALineForEachDatabaseAndCollection() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			assertEquals("", click(menu.listItem));
		} finally {
			System.setOut(stdout);
		}
		int lines = 0;
		for (String name : client.getDatabaseNames())
			lines += 1 + client.getDB(name).getCollectionNames().size();
		assertTrue(lines >= 3);
		assertEquals(lines, out.toString().split("\n", -1).length - 1);
	}

	@Test
	@Order(3)
	public void insertAndQueryStopAtTheHiddenDatabaseName() throws Exception {
		assertTrue(click(menu.insertItem).contains("databaseName is not empty"));
		assertTrue(click(menu.queryItem).contains("databaseName is not empty"));
	}

	@Test
	@Order(4)
	public void runReportsTheExportError() throws Exception {
		String errors = click(menu.runItem);
		// the export samples the program's profile source, then opens its files with a hidden (blank) mode
		Project project = context.getProject();
		assertEquals(600, ((Reporter) project.getSource(project.getSourceNames().get(0))).sampleCount);
		assertTrue(errors.contains("Illegal mode \"\""), errors);
		boolean[] shown = new boolean[1];
		for (int i = 0; i < 50 && !shown[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof javax.swing.JDialog && w.isShowing()) {
						shown[0] = true;
						w.dispose();
					}
			});
		}
		assertTrue(shown[0]);
	}

	@Test
	@Order(5)
	public void viewShowsTheTraceTableRows() throws Exception {
		click(menu.viewItem);
		JTable table = null;
		for (javax.swing.JInternalFrame f : MainFrame.getInstance().getDesktop().getAllFrames())
			if (f instanceof ContentFrame && ((ContentFrame) f).getContent() instanceof ResultViewer)
				table = (JTable) ((ResultViewer) ((ContentFrame) f).getContent()).getViewport().getView();
		assertEquals(3, table.getRowCount());
		assertEquals("2", table.getValueAt(2, 0));
	}

	@Test
	@Order(6)
	public void withoutServerTheItemReportsTheError() throws Exception {
		server.shutdownNow();
		server = null;
		String errors = click(menu.listItem);
		assertTrue(errors.contains("com.mongodb.Mongo"), errors);
	}
}
