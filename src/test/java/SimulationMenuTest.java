/*
 * Drives SimulationMenu's items against small primary, secondary and pick tables held in the
 * shared AppContext. Most actions open a dialog on the event thread or run in the background. The
 * tests press dialog buttons through MenuTestSupport and poll with waitFor. Static flags and open
 * dialogs are reset after each test, because the context and the flags are shared across tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimulationMenuTest {

	/**
	 * The look and feel's OK label is used, so pressing OK works whatever the locale's wording.
	 */
	static final String OK = UIManager.getString("OptionPane.okButtonText");

	@TempDir
	File dir;

	/**
	 * One shared context instance; every test changes its tables directly.
	 */
	AppContext context = AppContext.getInstance();
	SimulationMenu menu;

	// a pick table: column 0 is "" (the flag and position columns, whose names are hidden), then the level columns "0", "1", ...
	static ColumnTable table(double[]... rows) {
		ColumnTable t = new ColumnTable();
		for (int c = 0; c < rows[0].length; c++)
			t.addColumn(c == 0 ? "" : Integer.toString(c - 1), ColumnType.Double);
		for (double[] values : rows) {
			int row = t.addRow();
			for (int c = 0; c < values.length; c++)
				t.setValue(row, c, values[c]);
		}
		return t;
	}

	// a trace table with the number of picks (float columns)
	static void picks(int count) {
		// A MemoryTable with an int id column and count float pick columns, committed and set as
		// the project table.
		MemoryTable t = new MemoryTable();
		t.addColumn("id", ColumnType.Int);
		for (int k = 0; k < count; k++)
			t.addColumn("pick" + k, ColumnType.Float);
		t.commit();
		AppContext.getInstance().project.table = t;
	}

	/**
	 * Polls up to 100 times at 100 ms (about ten seconds) and then asserts the condition.
	 * Background work that never finishes fails the test instead of hanging it.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	@BeforeEach
	void build() throws Exception {
		// One pick column, two primary rows and one secondary row. The menu is built on the event
		// thread, as Swing requires.
		picks(1);
		context.primaryTable = table(new double[] { 0, 2000, 1000 }, new double[] { 3, 0, 0 });
		context.secondaryTable = table(new double[] { 0, 750, 500 });
		SwingUtilities.invokeAndWait(() -> menu = new SimulationMenu(new JMenuBar()));
	}

	@AfterEach
	void after() throws Exception {
		// Clears the static abort flag, Config2 and the simulation so one test's state does not
		// reach the next. Any dialog left open is also disposed.
		SimulationMenu.aborted = false;
		Config2.enabled = false;
		AppContext.simulation = null;
		DatabaseConnectorTest.end();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
		});
	}

	@Test
	void computeWritesTheFactorsIntoBothTables() throws Exception {
		// clickLater returns at once, so OK can be pressed while the dialog is open.
		MenuTestSupport.clickLater(menu.computeItem);
		MenuTestSupport.press(OK);
		DataTable2 p = context.getPrimaryTable(), s = context.getSecondaryTable();
		// The compute runs in the background. Neither table is read until the secondary has its
		// fourth column and is marked modified.
		waitFor(() -> s.getColumnCount() == 4 && s.isModified());
		assertEquals(4, p.getColumnCount());
		// Both primary rows get 1000/√2 and the secondary row gets 250·√2.
		assertEquals(1000 / Math.sqrt(2), p.getValue(0, 3), 1e-9);
		assertEquals(1000 / Math.sqrt(2), p.getValue(1, 3), 1e-9);
		assertEquals(250 * Math.sqrt(2), s.getValue(0, 3), 1e-9);
	}

	@Test
	void factorsFollowTheLevelsAndFlaggedRowsTakeTheWeightedAverage() {
		picks(2);
		ColumnTable t = table(new double[] { 0, 2000, 1000, 2000 }, new double[] { 0, 750, 500, 1000 },
				new double[] { 5, 1, 1, 1 });
		// computeResults is called directly on a two-pick table, with no dialog involved.
		menu.computeResults(t);
		assertEquals(707.1067811865476, t.getValue(0, 4), 1e-9);
		assertEquals(-1188.039489144257, t.getValue(0, 5), 1e-9);
		assertEquals(353.5533905932738, t.getValue(1, 4), 1e-9);
		assertEquals(-828.0321008142653, t.getValue(1, 5), 1e-9);
		// the unflagged rows share one point in the position columns (one hidden name), so they weigh the same
		assertEquals(530.3300858899106, t.getValue(2, 4), 1e-9);
		assertEquals(-1008.0357949792611, t.getValue(2, 5), 1e-9);
	}

	@Test
	void abortedStopsTheLoops() {
		// With aborted set, computeResults adds no column, so the primary table keeps its three.
		SimulationMenu.aborted = true;
		menu.computeResults(context.getPrimaryTable());
		assertEquals(3, context.getPrimaryTable().getColumnCount());
	}

	@Test
	void adjustAddsTheAdjustedColumnToBothTablesAndCancelChangesNothing() throws Exception {
		// No pick columns, so only the adjusted column is added.
		picks(0);
		DataTable2 p = context.getPrimaryTable(), s = context.getSecondaryTable();
		MenuTestSupport.clickLater(menu.adjustItem);
		MenuTestSupport.press(UIManager.getString("OptionPane.cancelButtonText"));
		// The first pass is cancelled, and the dialog must be closed before the count is checked.
		MenuTestSupport.closed();
		// An empty task on the event thread flushes the events queued before it, so the cancelled
		// dialog's work has run before counting.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(3, p.getColumnCount());
		MenuTestSupport.clickLater(menu.adjustItem);
		// The dialog's text fields are found through the parent of the first one. They are filled
		// in order with the name adj, 2 and 2500.
		Component[] fields = MenuTestSupport.find(JTextField.class).getParent().getComponents();
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) fields[0]).setText("adj");
			((JTextField) fields[1]).setText("2");
			((JTextField) fields[2]).setText("2500");
		});
		MenuTestSupport.press(OK);
		waitFor(() -> s.getColumnCount() == 4);
		assertEquals(3, p.getColumnIndex("adj"));
		// The adjusted values asserted are 250000 and 1250000 for the primary rows and 875000 for
		// the secondary row.
		assertEquals(250000, p.getValue(0, 3), 1e-6);
		assertEquals(1250000, p.getValue(1, 3), 1e-6);
		assertEquals(875000, s.getValue(0, s.getColumnIndex("adj")), 1e-6);
	}

	@Test
	void resultsShowsTheResultsWindowAndKeepsIt() throws Exception {
		MenuTestSupport.click(menu.resultsItem);
		ResultsWindow window = menu.resultsWindow;
		assertTrue(window.isShowing());
		// Hiding the window and clicking again must reuse the same instance and show it again.
		SwingUtilities.invokeAndWait(() -> window.setVisible(false));
		MenuTestSupport.click(menu.resultsItem);
		assertSame(window, menu.resultsWindow);
		assertTrue(window.isShowing());
	}

	@Test
	void picksListsThePicksInAModalDialog() throws Exception {
		MenuTestSupport.clickLater(menu.picksItem);
		JTable table = MenuTestSupport.find(JTable.class);
		// One column, because picks(1) made a single pick column.
		assertEquals(1, table.getColumnCount());
		assertEquals("pick0", table.getColumnName(0));
		assertTrue(((JDialog) SwingUtilities.getWindowAncestor(table)).isModal());
	}

	@Test
	void runWithTheSimulationSettingRunsTheFlow() throws Exception {
		// Opens a database session in the temporary folder.
		DatabaseConnectorTest.session(dir.toPath());
		File model = new File(dir, "model");
		// The model path is passed through a system property, which is cleared in finally so other
		// tests do not see it.
		System.setProperty("simulation.file", model.getPath());
		try {
			context.openSimulation();
			assertNull(AppContext.getSimulation(), "a missing bins file gives its error and no simulation");
			// Two model lines; the test then expects two series in the project.
			Files.writeString(model.toPath(), "1 0 100 0 0 0 0\n1 100 1000 0 0 0 0\n");
			context.openSimulation();
		} finally {
			System.clearProperty("simulation.file");
		}
		context.project.flow = new FlowSimulation();
		context.primaryTable = FlowSimulationTest.nodes(1, 0, 0, 2, 0, 0, 3, 0, 0);
		context.secondaryTable = FlowSimulationTest.nodes(1, 300, 400, 2, 30, 40, 3, 3000, 4000);
		// Sets up trace rows with ids 1, 2 and 3.
		TaskRunSupport.traceTable(1, 2, 3);
		TaskRunSupport.useDirectory(dir.toPath());
		Event queue = context.getEvent();
		MenuTestSupport.clickLater(menu.runItem);
		MenuTestSupport.press(OK);
		// Waits until the event queue holds one item that has reached Done.
		waitFor(() -> queue.size() == 1 && queue.getItems().get(0).status == Status.Done);
		assertTrue(Config2.enabled);
		assertEquals(2, context.getProject().getSeriesCount());
		assertEquals(2, context.getProject().getFlow().series.rowCount());
	}

	@Test
	void helpOpensTheFeedbackFormWhichKeepsTheText() throws Exception {
		// workingDirectory is saved and restored because the context is shared, and the form
		// writes feedback.txt into it.
		String folder = context.workingDirectory;
		context.workingDirectory = dir.getPath();
		try {
			MenuTestSupport.clickLater(menu.helpItem);
			FeedbackDialog form = MenuTestSupport.find(FeedbackDialog.class);
			SwingUtilities.invokeAndWait(() -> form.textArea.setText("slow export"));
			MenuTestSupport.press(OK);
			MenuTestSupport.closed();
			assertTrue(Files.readString(new File(dir, "feedback.txt").toPath()).contains("slow export"));
		} finally {
			context.workingDirectory = folder;
		}
	}
}
