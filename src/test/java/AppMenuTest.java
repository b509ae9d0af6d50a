/*
 * Drives AppMenu's items through the real Swing dialogs. Each test clicks an item, with clickLater
 * wherever a dialog must then be found and answered, and fills that dialog through
 * MenuTestSupport. It then checks or waits for the effect on the shared AppContext: its project
 * table, settings, tables or written files. Before each test a fresh four-row MemoryTable is
 * installed. After each test all dialogs and desktop frames are disposed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppMenuTest {

	/**
	 * The look-and-feel's button labels, the same text press looks for.
	 */
	static final String OK = UIManager.getString("OptionPane.okButtonText");
	static final String CANCEL = UIManager.getString("OptionPane.cancelButtonText");
	/**
	 * Filled by the Events listener; it is static so the listener can reach it, and it is cleared
	 * before every test.
	 */
	static final List<Event2> events = new ArrayList<Event2>();

	public static class Events {
		/**
		 * Records only the event kind and ignores the before and after values.
		 */
		public void onEvent(Event2 event, Object before, Object after) {
			events.add(event);
		}
	}

	static {
		// Registered once per class load, so each event is recorded once however many tests run.
		EventBus.getInstance().register(new Events());
	}

	/**
	 * A fresh temporary directory for each test's files.
	 */
	@TempDir
	File dir;

	AppMenu menu;
	MemoryTable table;
	/**
	 * The shared singleton; tests set its project table and its primary and secondary tables
	 * directly.
	 */
	AppContext context = AppContext.getInstance();

	// four traces: id, ffid, a column with the hidden (blank) name and a pick (float, -1 unpicked)
	@BeforeEach
	void build() throws Exception {
		table = new MemoryTable();
		// The third column's blank name is the column the scan-progress test expects to be zeroed.
		String[] names = { "id", "ffid", "", "pick" };
		ColumnType[] types = { ColumnType.Int, ColumnType.Int, ColumnType.Double, ColumnType.Float };
		// Picks are 100, 3500, unpicked and 4000; ffid 10 covers rows 0 and 1, ffid 20 covers rows
		// 2 and 3.
		double[][] rows = { { 1, 10, 100, 100 }, { 2, 10, 5000, 3500 }, { 3, 20, 2, -1 }, { 4, 20, 7, 4000 } };
		for (int c = 0; c < names.length; c++)
			table.addColumn(names[c], types[c]);
		for (double[] values : rows) {
			long row = table.addRow();
			for (int c = 0; c < values.length; c++)
				table.setValue(row, c, values[c]);
		}
		table.commit();
		context.project.table = table;
		// Clears column assignments stored by earlier tests so they don't carry over.
		context.getSettings().clear();
		context.workingDirectory = System.getProperty("user.dir");
		events.clear();
		// The menu is built on the event dispatch thread, and the test waits for it.
		SwingUtilities.invokeAndWait(() -> menu = new AppMenu(new JMenuBar()));
	}

	@AfterEach
	void close() throws Exception {
		// Disposing every leftover dialog and frame stops a later test's find or view from picking
		// up a window from this test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
			for (JInternalFrame f : MainFrame.getInstance().getDesktop().getAllFrames())
				f.dispose();
		});
	}

	/**
	 * Reads through the context's current table, which after an open is the loaded table rather
	 * than the field table.
	 */
	double value(long row, String column) {
		return context.getProject().getTable().getValue(row, context.getProject().getTable().getColumnIndex(column));
	}

	// types the texts into the text fields (or chooses them in the combo boxes) of the dialog that shows, in order, and presses OK
	static void answer(String... texts) throws Exception {
		// Combo-box mode is chosen only by a first text of exactly "x", as in the upload test's x
		// and y.
		boolean boxes = texts[0].equals("x");
		Class<? extends java.awt.Component> type = boxes ? JComboBox.class : JTextField.class;
		// The dialog is the window of the first component of that type that find returns, and its
		// fields are filled in collect's order.
		Window dialog = SwingUtilities.getWindowAncestor(MenuTestSupport.find(type));
		List<Object> fields = new ArrayList<Object>();
		collect(dialog, type, fields);
		// Fields beyond the given texts keep their values; fewer fields than texts would throw
		// when indexed.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < texts.length; i++)
				if (boxes)
					((JComboBox<?>) fields.get(i)).setSelectedItem(texts[i]);
				else
					((JTextField) fields.get(i)).setText(texts[i]);
		});
		MenuTestSupport.press(OK);
	}

	/**
	 * Depth-first, with a parent before its children, which fixes the order answer fills the
	 * fields in.
	 */
	static void collect(java.awt.Component c, Class<?> type, List<Object> fields) {
		if (type.isInstance(c))
			fields.add(c);
		if (c instanceof java.awt.Container)
			for (java.awt.Component child : ((java.awt.Container) c).getComponents())
				collect(child, type, fields);
	}

	// the content of the desktop view of the type
	static <T> T view(Class<T> type) {
		// Every desktop frame is cast to ContentFrame, and null means no view of the type is open.
		for (JInternalFrame f : MainFrame.getInstance().getDesktop().getAllFrames())
			if (type.isInstance(((ContentFrame) f).getContent()))
				return type.cast(((ContentFrame) f).getContent());
		return null;
	}

	/**
	 * A tab-separated file with a header row loads as two rows whose second x is 3.
	 */
	@Test
	void openLoadsTheChosenFile() throws Exception {
		File file = new File(dir, "traces.txt");
		Files.writeString(file.toPath(), "id\tx\n1\t2.5\n2\t3\n");
		MenuTestSupport.clickLater(menu.openItem);
		MenuTestSupport.choose(file);
		MenuTestSupport.waitFor(() -> context.getProject().getTable().getRowCount() == 2);
		assertEquals(3, value(1, "x"));
	}

	/**
	 * Opens a SEG-Y file and checks one sample value. Pressing the stage panel's OK without a path
	 * must leave the file's bytes as they were. Opening a text file afterwards empties the data
	 * set.
	 */
	@Test
	void aSegyOpenTimesItsSamplesIsNotSavedOverAndGivesWayToText() throws Exception {
		File segy = ChartsTestUtil.segy(dir, 2, 120);
		byte[] bytes = Files.readAllBytes(segy.toPath());
		MenuTestSupport.clickLater(menu.openItem);
		MenuTestSupport.choose(segy);
		MenuTestSupport.waitFor(() -> context.getProject().getDataSet().size() == 2);
		assertEquals(100 - 60, Sampler.valueAt(context.getProject().getDataSet().get(0).getSlice(), 400), 1e-6);
		MenuTestSupport.click(menu.saveItem);
		StagePanel stage = view(StagePanel.class);
		// invokeLater lets the test go on to answer the error dialog the click brings up.
		SwingUtilities.invokeLater(stage.okButton::doClick);
		MenuTestSupport.press(OK); // no path: the save's error
		assertArrayEquals(bytes, Files.readAllBytes(segy.toPath()));
		File text = new File(dir, "traces.txt");
		Files.writeString(text.toPath(), "id\tx\n1\t2\n");
		MenuTestSupport.clickLater(menu.openItem);
		MenuTestSupport.choose(text);
		MenuTestSupport.waitFor(() -> context.getProject().getTable().getRowCount() == 1);
		assertEquals(0, context.getProject().getDataSet().size());
	}

	/**
	 * Saves the table, reopens it and checks that the pick column is recognized again. Editing the
	 * first pick to 150 then leaves the second at 3500.
	 */
	@Test
	void aSavedPickIsAPickAgainWhenOpened() throws Exception {
		File file = new File(dir, "picked.txt");
		MenuTestSupport.click(menu.saveItem);
		StagePanel stage = view(StagePanel.class);
		SwingUtilities.invokeAndWait(() -> {
			stage.pathField.setText(file.getPath());
			stage.okButton.doClick();
		});
		MenuTestSupport.clickLater(menu.openItem);
		MenuTestSupport.choose(file);
		// Waits until the project holds a different table object, the one just loaded.
		MenuTestSupport.waitFor(() -> context.getProject().getTable() != table);
		assertTrue(context.isPickDefined());
		MenuTestSupport.clickLater(menu.pickEditorItem);
		JTable picks = MenuTestSupport.find(JTable.class);
		// The new value is entered as text, as a user would type it.
		SwingUtilities.invokeAndWait(() -> picks.setValueAt("150", 0, 0));
		MenuTestSupport.press(OK);
		MenuTestSupport.waitFor(() -> events.contains(Event2.PicksChanged));
		assertEquals(150, value(0, "pick"));
		assertEquals(3500, value(1, "pick"));
	}

	/**
	 * Each of the four items must open the stage panel at stage 0 and save to its own file. The
	 * panel must close afterwards and leave the table unmodified.
	 */
	@Test
	void saveExportImportAndReloadMeetAsTheSaveStage() throws Exception {
		JMenuItem[] items = { menu.saveItem, menu.exportItem, menu.importItem, menu.reloadItem };
		for (int i = 0; i < items.length; i++) {
			MenuTestSupport.click(items[i]);
			StagePanel stage = view(StagePanel.class);
			assertEquals(0, stage.stage);
			File file = new File(dir, i + ".txt");
			// Writing i into row 0 of the hidden column shows that each file holds the table as it
			// was at that save.
			table.setValue(0, 2, i);
			SwingUtilities.invokeAndWait(() -> {
				stage.pathField.setText(file.getPath());
				stage.okButton.doClick();
			});
			Project saved = new Project();
			saved.load(file);
			assertEquals(i, saved.getTable().getValue(0, 2));
			assertFalse(table.isModified());
			assertNull(view(StagePanel.class));
		}
	}

	/**
	 * Both items must open their view as a desktop frame.
	 */
	@Test
	void holderAndWorkerOpenTheirPlotViews() throws Exception {
		MenuTestSupport.click(menu.holderItem);
		MenuTestSupport.click(menu.workerItem);
		assertNotNull(view(Holder.class));
		assertNotNull(view(WorkerOwner.class));
	}

	/**
	 * README.md is read relative to the working directory and must match the shown text exactly.
	 */
	@Test
	void helpShowsTheReadme() throws Exception {
		MenuTestSupport.clickLater(menu.helpItem);
		assertEquals(Files.readString(new File("README.md").toPath()), MenuTestSupport.find(JTextArea.class).getText());
	}

	/**
	 * A one-column primary table with 5 and 6 is shown as two rows, with the second as the text
	 * "6".
	 */
	@Test
	void cacheShowsThePrimaryTable() throws Exception {
		context.primaryTable = TaskRunSupport.columnTable("", 5, 6);
		MenuTestSupport.click(menu.cacheItem);
		JTable shown = MenuTestSupport.find(JTable.class);
		assertEquals(2, shown.getRowCount());
		assertEquals("6", shown.getValueAt(1, 0));
	}

	/**
	 * The first pass uses coefficient 20 on the primary table with the forward button. The second
	 * uses the non-number "x" on the secondary table with the backward button.
	 */
	@Test
	void processingStageRunsOnThePrimaryAndSecondaryTable() throws Exception {
		for (boolean primary : new boolean[] { true, false }) {
			ColumnTable target = TaskRunSupport.columnTable("id", 1, 2, 3, 4);
			target.addColumn("", ColumnType.Double);
			if (primary)
				context.primaryTable = target;
			else
				context.secondaryTable = target;
			MenuTestSupport.clickLater(menu.processingStageItem);
			ProcessingStage stage = MenuTestSupport.find(ProcessingStage.class);
			SwingUtilities.invokeAndWait(() -> {
				stage.coefficientField.setText(primary ? "20" : "x");
				(primary ? stage.forwardButton : stage.backwardButton).doClick();
			});
			// The expected scale differs between the passes, 1.2 for the forward run and 1.5 for
			// the backward run.
			double scale = primary ? 1.2 : 1.5;
			assertEquals(100 * scale, target.getValue(0, 1), 1e-9);
			// Rows 0 and 3 take the hidden column's 100 and 7 times the scale, while row 1, whose
			// hidden value is 5000, stays 0.
			assertEquals(0, target.getValue(1, 1));
			assertEquals(7 * scale, target.getValue(3, 1), 1e-9);
			// Three lines of output besides the last one.
			assertEquals(3, stage.output.getLineCount() - 1);
			// Closing inside the loop makes the second pass find its new stage and not the first
			// one.
			close();
		}
	}

	/**
	 * Each tool item stores the chosen column name under its HeaderKind's first key. A later
	 * Cancel on the same dialog leaves the stored name as it was.
	 */
	@Test
	void toolsItemsAssignTheColumnsAndCancelKeepsThem() throws Exception {
		JMenuItem[] items = { menu.coordsItem, menu.ffidItem, menu.ffidPointItem };
		HeaderKind[] kinds = { HeaderKind.Coords, HeaderKind.FFID, HeaderKind.FFIDPointNumber };
		for (int i = 0; i < items.length; i++) {
			MenuTestSupport.clickLater(items[i]);
			JComboBox<?> box = MenuTestSupport.find(JComboBox.class);
			SwingUtilities.invokeAndWait(() -> box.setSelectedItem("ffid"));
			MenuTestSupport.press(OK);
			HeaderKind kind = kinds[i];
			MenuTestSupport.waitFor(() -> "ffid".equals(context.getSettings().getValue(kind.key(0), null)));
		}
		MenuTestSupport.clickLater(menu.ffidPointItem);
		JComboBox<?> box = MenuTestSupport.find(JComboBox.class);
		SwingUtilities.invokeAndWait(() -> box.setSelectedItem("pick"));
		// Cancel is pressed after choosing pick, so the stored value must still be ffid.
		MenuTestSupport.press(CANCEL);
		assertEquals("ffid", context.getSettings().getValue(HeaderKind.FFIDPointNumber.key(0), null));
	}

	/**
	 * The coordinate file mixes space, comma and semicolon separators. All three must load, giving
	 * x = 1, 3, 5, 7 and y = 2, 4, 6, 8.
	 */
	@Test
	void uploadLoadsTheCoordinatesFromTheChosenFile() throws Exception {
		File file = new File(dir, "coords.txt");
		Files.writeString(file.toPath(), "x y\n1 2\n3,4\n5;6\n7 8\n");
		MenuTestSupport.clickLater(menu.uploadItem);
		answer("x", "y");
		MenuTestSupport.choose(file);
		MenuTestSupport.waitFor(() -> table.hasColumn("y") && value(3, "y") == 8);
		assertEquals(5, value(2, "x"));
	}

	/**
	 * Each of the three items must show an error dialog and change nothing.
	 */
	@Test
	void licensedItemsAreRefused() throws Exception {
		for (JMenuItem item : new JMenuItem[] { menu.ffidLoadItem, menu.pickItem, menu.offsetImportItem }) {
			MenuTestSupport.clickLater(item);
			assertEquals(JOptionPane.ERROR_MESSAGE, MenuTestSupport.find(JOptionPane.class).getMessageType());
			MenuTestSupport.press(OK);
			MenuTestSupport.closed();
		}
		// Still the four columns from build, with no modification flag.
		assertEquals(4, table.getColumnCount());
		assertFalse(table.isModified());
	}

	/**
	 * The fixture table already has a pick column, so the first click shows an error. On a
	 * one-column table the item adds a Float column filled with -1.
	 */
	@Test
	void pickColumnIsAddedOnlyWhenThereIsNone() throws Exception {
		MenuTestSupport.clickLater(menu.pickColumnItem);
		assertEquals(JOptionPane.ERROR_MESSAGE, MenuTestSupport.find(JOptionPane.class).getMessageType());
		MenuTestSupport.press(OK);
		MemoryTable plain = new MemoryTable();
		plain.addColumn("id", ColumnType.Int);
		plain.addRow();
		context.project.table = plain;
		MenuTestSupport.clickLater(menu.pickColumnItem);
		answer("first");
		MenuTestSupport.waitFor(() -> events.contains(Event2.PickColumnAdded));
		assertEquals(ColumnType.Float, plain.getColumnType(1));
		assertEquals(-1, plain.getValue(0, 1));
	}

	/**
	 * The valid edit of row 0 is applied, while the unparsable "bad" leaves row 1's 3500
	 * unchanged.
	 */
	@Test
	void pickEditorEditsThePicks() throws Exception {
		MenuTestSupport.clickLater(menu.pickEditorItem);
		JTable picks = MenuTestSupport.find(JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			picks.setValueAt("150", 0, 0);
			picks.setValueAt("bad", 1, 0);
		});
		MenuTestSupport.press(OK);
		MenuTestSupport.waitFor(() -> events.contains(Event2.PicksChanged));
		assertEquals(150, value(0, "pick"));
		assertEquals(3500, value(1, "pick"));
	}

	/**
	 * filterB writes a new pick_3 column and leaves pick as it was; filterA then changes pick
	 * itself.
	 */
	@Test
	void pickFiltersSmoothThePicksIntoANewColumnOrInPlace() throws Exception {
		MenuTestSupport.clickLater(menu.filterBItem);
		answer("3");
		MenuTestSupport.waitFor(() -> events.contains(Event2.PicksChanged));
		// 1800 equals (100 + 3500) / 2, the mean of the first two picks.
		assertEquals(1800, value(0, "pick_3"));
		assertEquals(100, value(0, "pick"));
		MenuTestSupport.clickLater(menu.filterAItem);
		answer("3");
		MenuTestSupport.waitFor(() -> value(0, "pick") == 1800);
		// The unpicked row stays -1 and the last pick keeps 4000.
		assertEquals(1800, value(1, "pick"));
		assertEquals(-1, value(2, "pick"));
		assertEquals(4000, value(3, "pick"));
	}

	/**
	 * With the FFID header assigned to the ffid column, asking for ffid 20 lists its two traces,
	 * ids 3 and 4.
	 */
	@Test
	void handlerActionListsTheTracesOfTheFfid() throws Exception {
		context.getSettings().set(HeaderKind.FFID.key(0), "ffid");
		MenuTestSupport.clickLater(menu.handlerActionItem);
		answer("20");
		JTable traces = MenuTestSupport.find(JTable.class);
		assertEquals(2, traces.getRowCount());
		assertEquals("3", traces.getValueAt(0, 0));
	}

	/**
	 * Cancel must not add the velocity column. The OK path answers a value that can't be parsed,
	 * "bad", for the middle field.
	 */
	@Test
	void firstWizardWritesTheOneLayerVelocity() throws Exception {
		MenuTestSupport.clickLater(menu.firstWizardItem);
		MenuTestSupport.press(CANCEL);
		MenuTestSupport.closed();
		assertFalse(table.hasColumn(OneLayerEstimator.COLUMN));
		MenuTestSupport.clickLater(menu.firstWizardItem);
		MenuTestSupport.press(OK);
		answer("3000", "bad", "4000");
		MenuTestSupport.press(OK);
		// v = (4000 - 3000) / 500, the basement time falling back to its default
		assertEquals(2, value(1, OneLayerEstimator.COLUMN));
		assertEquals(2, value(3, OneLayerEstimator.COLUMN));
		// Row 0, with pick 100, gets 0.
		assertEquals(0, value(0, OneLayerEstimator.COLUMN));
	}

	/**
	 * The two-layer wizard leaves its fourth field empty and writes 2000 and 1600 to rows 1 and 3,
	 * leaving row 0 at 0.
	 */
	@Test
	void secondWizardWritesTheTwoLayerVelocities() throws Exception {
		MenuTestSupport.clickLater(menu.secondWizardItem);
		MenuTestSupport.press(OK);
		answer("3000", "2000", "3600", "", "4500");
		MenuTestSupport.press(OK);
		assertEquals(2000, value(1, OneLayerEstimator.COLUMN));
		assertEquals(1600, value(3, OneLayerEstimator.COLUMN));
		assertEquals(0, value(0, OneLayerEstimator.COLUMN));
	}

	/**
	 * Rows 0 and 3 held 100 and 7 in the hidden column before the scan.
	 */
	@Test
	void scanProgressResetsTheHiddenColumn() throws Exception {
		MenuTestSupport.click(menu.scanProgressItem);
		MenuTestSupport.waitFor(() -> value(0, "") == 0 && value(3, "") == 0);
	}

	/**
	 * The primary table gains a second column of counts: 1 for row 0 and 0 for row 2.
	 */
	@Test
	void warmCountsTheTracesOfEachTile() throws Exception {
		ColumnTable base = TaskRunSupport.columnTable("", 100, 2, 99);
		context.primaryTable = base;
		context.secondaryTable = TaskRunSupport.columnTable("", 7);
		MenuTestSupport.click(menu.warmItem);
		MenuTestSupport.waitFor(() -> base.getColumnCount() == 2);
		assertEquals(1, base.getInt(0, 1));
		assertEquals(0, base.getInt(2, 1));
	}

	/**
	 * Finds the "step" row by its name in column 0 and types 7 into column 1.
	 */
	@Test
	void listenerSetupEditsTheSettings() throws Exception {
		context.getSettings().set("step", 5);
		MenuTestSupport.clickLater(menu.listenerSetupItem);
		JTable settings = MenuTestSupport.find(JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < settings.getRowCount(); r++)
				if (settings.getValueAt(r, 0).equals("step"))
					settings.setValueAt("7", r, 1);
		});
		MenuTestSupport.press(OK);
		MenuTestSupport.waitFor(() -> context.getSettings().getInt("step", 0) == 7);
	}

	/**
	 * Passes once the chosen file has any content.
	 */
	@Test
	void scoreWritesTheChosenFile() throws Exception {
		context.primaryTable = TaskRunSupport.columnTable("", 0, 3);
		File file = new File(dir, "scores.txt");
		MenuTestSupport.clickLater(menu.scoreItem);
		MenuTestSupport.choose(file);
		MenuTestSupport.waitFor(() -> file.length() > 0);
	}
}
