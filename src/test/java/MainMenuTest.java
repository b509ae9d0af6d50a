/*
 * Exercises MainMenu items against a three-row trace table placed in the shared project before
 * every test. The items cover the pick and trace tables, the results log, printing, opening a
 * file, the task queue, the chart frame, the status flag, undo, the configuration tabs, the pick
 * window, the exit dialog, help and settings. Every dialog left open is disposed after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainMenuTest {

	@TempDir
	File dir;

	/**
	 * Rebuilt on the event thread before every test, so each starts from a fresh menu.
	 */
	MainMenu menu;

	// three traces: an id, a pick (float) and an offset column
	static MemoryTable traces() {
		MemoryTable t = new MemoryTable();
		t.addColumn("id", ColumnType.Int);
		t.addColumn("pick", ColumnType.Float);
		t.addColumn("offset", ColumnType.Double);
		for (int r = 0; r < 3; r++) {
			long row = t.addRow();
			t.setValue(row, 0, r + 1);
			t.setValue(row, 1, 100 + 10 * r);
			// Picks are 100, 110 and 120. Offsets are 100, 100 and 500, so two rows share a value.
			t.setValue(row, 2, r == 2 ? 500 : 100);
		}
		// Committed before use; the undo and exit tests then change single cells of it.
		t.commit();
		// Set straight into the project field that the menu items read, replacing whatever an
		// earlier test left.
		AppContext.getInstance().project.table = t;
		return t;
	}

	static void closeDialogs() throws Exception {
		// Every JDialog still around is disposed on the event thread, shown or not, so no modal
		// box carries over into the next test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
		});
	}

	// the view of the type in the dialog the item opened
	static <T> T opened(JMenuItem item, Class<T> type) throws Exception {
		// The click is not waited for, because the modal dialog it opens would block. find then
		// waits for the view of the given type to appear.
		MenuTestSupport.clickLater(item);
		return MenuTestSupport.find(type);
	}

	@BeforeEach
	void build() throws Exception {
		traces();
		SwingUtilities.invokeAndWait(() -> menu = new MainMenu(new JMenuBar()));
	}

	@AfterEach
	void after() throws Exception {
		closeDialogs();
	}

	@Test
	void picksAndTracesDialogsListThePickColumnsOrEveryColumn() throws Exception {
		MenuTestSupport.click(menu.picksItem);
		JTable picks = MenuTestSupport.find(JTable.class);
		assertEquals(1, picks.getColumnCount());
		assertEquals("pick", picks.getColumnName(0));
		// Only the float pick column is listed, and cells come back as text, so row 1 shows 110.
		assertEquals("110", picks.getValueAt(1, 0));
		closeDialogs();
		MenuTestSupport.click(menu.tracesItem);
		JTable all = MenuTestSupport.find(JTable.class);
		// The traces item lists every column of the table instead.
		assertEquals(3, all.getColumnCount());
		assertEquals(3, all.getRowCount());
	}

	@Test
	void resultsWindowShowsTheLogAndIsKept() throws Exception {
		// A log entry is committed before the window opens, so its line must be shown.
		LogSink log = AppContext.getInstance().getHistory().newEntry();
		log.addLine("calibrated 7");
		log.commit();
		MenuTestSupport.click(menu.resultsItem);
		ResultsWindow window = menu.statusWindow;
		assertTrue(window.isShowing());
		assertTrue(window.log.text.getText().contains("calibrated 7"));
		// After the window is hidden, a second click must show the same instance again, not build
		// a new one.
		SwingUtilities.invokeAndWait(() -> window.setVisible(false));
		MenuTestSupport.click(menu.resultsItem);
		assertSame(window, menu.statusWindow);
		assertTrue(window.isShowing());
	}

	@Test
	void printItemShowsThePrintDialogOfTheTraceTable() throws Exception {
		JDialog shown = opened(menu.printItem, JDialog.class);
		// shown from inside JTable.print: the system's print dialog, or its notice where no print service exists
		StackTraceElement[][] stack = new StackTraceElement[1][];
		// While a modal dialog is up, tasks run inside its nested event loop, so this stack still
		// holds the calls that opened it. PrintDialog must sit right below JTable.print.
		SwingUtilities.invokeAndWait(() -> stack[0] = new Throwable().getStackTrace());
		boolean printing = false;
		for (int i = 1; i < stack[0].length; i++)
			printing |= stack[0][i].getClassName().equals(PrintDialog.class.getName())
					&& stack[0][i - 1].getClassName().equals(JTable.class.getName()) && stack[0][i - 1].getMethodName().equals("print");
		assertTrue(printing, "an error box instead of the print dialog");
		SwingUtilities.invokeAndWait(shown::dispose);
		MenuTestSupport.closed();
	}

	@Test
	void fileDialogLoadsTheChosenFileAsTraceTable() throws Exception {
		File file = new File(dir, "t.txt");
		Files.writeString(file.toPath(), "a\tb\n1\t2.5\n3\t4\n");
		// The chooser is answered on the event thread by selecting the file and approving it.
		JFileChooser chooser = opened(menu.openItem, JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		MenuTestSupport.closed();
		// An empty event-thread task lets the work queued by the approval run before the table is
		// read.
		SwingUtilities.invokeAndWait(() -> {});
		DataTable3 table = AppContext.getInstance().getProject().getTable();
		assertEquals(2, table.getRowCount());
		// The tab-separated file has the header a, b and two data rows, so 2.5 sits in row 0,
		// column 1. The project must also remember the file.
		assertEquals(2.5, table.getValue(0, 1));
		assertEquals(file, AppContext.getInstance().getProject().getFile());
	}

	@Test
	void toolsRunsTheQueuedTasksTwice() throws Exception {
		// A counter array lets the anonymous queue item count its own runs.
		int[] runs = new int[1];
		Event queue = AppContext.getInstance().getEvent();
		queue.clear();
		queue.add(new SerializableItem() {
			public boolean exportTo(Presenter presenter) {
				runs[0]++;
				return true;
			}
		});
		MenuTestSupport.click(menu.toolsItem);
		// Polls up to 100 × 50 ms until two runs are seen, then requires exactly two.
		for (int i = 0; i < 100 && runs[0] < 2; i++)
			Thread.sleep(50);
		assertEquals(2, runs[0]);
	}

	@Test
	void chartFrameCountsTheChosenColumnAndShowsThePageCounts() throws Exception {
		ChartFrame chart = opened(menu.chartItem, ChartFrame.class);
		int[] ranges = new int[20];
		ranges[0] = ranges[10] = ranges[19] = 1;
		assertArrayEquals(ranges, chart.results.model.series.counts);
		SwingUtilities.invokeAndWait(() -> {
			chart.results.radioFirst.doClick();
			// Switching to the offset column with the value 1 must give two counts, 2 and 1,
			// matching the two offsets of 100 and the one of 500. The labels show the same
			// numbers.
			chart.results.sourceCombo.setSelectedItem("offset");
			chart.results.textField.setText("1");
			chart.results.button.doClick();
		});
		assertArrayEquals(new int[] { 2, 1 }, chart.results.model.series.counts);
		assertEquals("2", chart.results.beforeLabel.getText());
		assertEquals("1", chart.results.afterLabel.getText());
	}

	@Test
	void statusBoxTogglesTheFrameFlag() throws Exception {
		// The flag is static on MainFrame, so clicking twice restores it for later tests.
		boolean was = MainFrame.showStatus;
		MenuTestSupport.click(menu.showStatusBox);
		assertEquals(!was, MainFrame.showStatus);
		assertEquals(!was, menu.showStatusBox.getState());
		MenuTestSupport.click(menu.showStatusBox);
		assertEquals(was, MainFrame.showStatus);
	}

	@Test
	void undoPanelLoadsTheTraceTableAgainFromItsFile() throws Exception {
		File file = new File(dir, "u.txt");
		Files.writeString(file.toPath(), "a\n1\n2\n");
		Project project = AppContext.getInstance().getProject();
		project.load(file);
		// An edit after loading from file must be undone by reading the file again, which also
		// leaves the table unmodified.
		project.getTable().setValue(0, 0, 99.0);
		UndoPanel undo = opened(menu.undoItem, UndoPanel.class);
		assertTrue(undo.undoButton.isEnabled());
		SwingUtilities.invokeAndWait(undo.undoButton::doClick);
		assertEquals(1, project.getTable().getValue(0, 0));
		assertFalse(project.getTable().isModified());
	}

	@Test
	void configWindowEditsTheSettingsAndListsColumnsAndLog() throws Exception {
		Hasher settings = AppContext.getInstance().getSettings();
		settings.set("k", "v");
		MainTabs tabs = opened(menu.mainTabsItem, MainTabs.class);
		ConfigPanel2 config = (ConfigPanel2) tabs.getComponentAt(0);
		// The key is looked up by position, since the shared settings may hold other entries as
		// well.
		int row = config.keys.indexOf("k");
		assertEquals("v", config.table.getValueAt(row, 1));
		// An edit in the table goes straight back into the settings.
		SwingUtilities.invokeAndWait(() -> config.table.setValueAt("w", row, 1));
		assertEquals("w", settings.getValue("k", null));
		ColumnWidthTable columns = (ColumnWidthTable) tabs.getComponentAt(2);
		assertEquals("pick", columns.table.getValueAt(1, 0));
		assertEquals("4", columns.table.getValueAt(1, 2));
	}

	@Test
	void pickWindowDrawsThePickedTraces() throws Exception {
		// A pick of -1 makes row 1 the unpicked trace. The range is still 100 to 120 from the two
		// others, and the picked traces are drawn apart.
		AppContext.getInstance().getProject().getTable().setValue(1, 1, -1);
		PickWindow picks = opened(menu.pickWindowItem, PickWindow.class);
		assertEquals(List.of(1), picks.picks);
		assertEquals(100, picks.min);
		assertEquals(120, picks.max);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			picks.setSize(300, 200);
			picks.paint(image.getGraphics());
		});
		int blue = 0;
		// Counts pixels of exactly Color.blue over the whole image. 18 is the total for the two
		// separate traces with no joining line.
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 200; y++)
				blue += image.getRGB(x, y) == Color.blue.getRGB() ? 1 : 0;
		assertEquals(18, blue, "two picked traces, not joined across the unpicked one");
	}

	@Test
	void exitDialogListsTheChangedTraceTableAndCancelKeepsTheProgram() throws Exception {
		// Changing one cell puts the trace table into the exit dialog's list of changes. Cancel
		// must then close the dialog and leave the program running.
		AppContext.getInstance().getProject().getTable().setValue(0, 1, 5.0);
		ExitDialog exit = opened(menu.exitItem, ExitDialog.class);
		assertEquals(3L, exit.changed.getValueAt(0, 1));
		SwingUtilities.invokeAndWait(exit.cancelButton::doClick);
		MenuTestSupport.closed();
	}

	@Test
	void helpShowsTheReadme() throws Exception {
		AppContext context = AppContext.getInstance();
		String was = context.workingDirectory;
		// The working directory points at the test folder only around the click, so help reads the
		// README written there. The old value is put back at once.
		context.workingDirectory = dir.getPath();
		Files.writeString(new File(dir, "README.md").toPath(), "how to start");
		MenuTestSupport.click(menu.helpItem);
		context.workingDirectory = was;
		assertEquals("how to start", MenuTestSupport.find(HelpWindow.class).text.getText());
	}

	@Test
	void settingsOpensTheSettingsDialog() throws Exception {
		// The settings dialog opens modal, so it too must be reached through the click that is not
		// waited for.
		SettingsDialog dialog = opened(menu.settingsItem, SettingsDialog.class);
		assertTrue(dialog.isModal());
	}
}
