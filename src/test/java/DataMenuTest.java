/*
 * Exercises each DataMenu item against a database session in a temporary directory. Items open
 * dialogs, which the test fills in and confirms through MenuTestSupport, and the queued tasks are
 * then awaited and checked. Setup opens the session, gives the project a fresh FlowSimulation,
 * clears the event queue and builds the menu on the Swing thread. Teardown closes dialogs, drops
 * the simulation and ends the session. Tests that need data call load first, which runs one flow
 * so the project has two series.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataMenuTest {

	@TempDir
	Path dir;

	DataMenu menu;

	/**
	 * The shared singleton context, which every test changes, so build and after must reset what
	 * the tests touch.
	 */
	AppContext context = AppContext.getInstance();

	/**
	 * The look and feel's localized OK label, used to find the OK button of option-pane dialogs by
	 * its text.
	 */
	static final String OK = UIManager.getString("OptionPane.okButtonText");

	@BeforeEach
	void build() throws Exception {
		DatabaseConnectorTest.session(dir);
		context.project.flow = new FlowSimulation();
		context.getEvent().clear();
		// The menu is built on the event dispatch thread, and invokeAndWait ensures it exists
		// before any test uses it.
		SwingUtilities.invokeAndWait(() -> menu = new DataMenu(new JMenu()));
	}

	@AfterEach
	void after() throws Exception {
		MainMenuTest.closeDialogs();
		AppContext.simulation = null;
		DatabaseConnectorTest.end();
	}

	// the program's data and a flow run over it, which gives the pair series of two segments
	void load() throws Exception {
		Path model = Files.writeString(dir.resolve("model"), "1 0 100 0 0 0 0\n1 100 1000 0 0 0 0\n");
		AppContext.simulation = new Simulation(model.toString(), context);
		// Three nodes on each side with matching ids. Each secondary node sits at a different
		// offset, so every pair has its own distance and angle.
		context.primaryTable = FlowSimulationTest.nodes(1, 0, 0, 2, 0, 0, 3, 0, 0);
		context.secondaryTable = FlowSimulationTest.nodes(1, 300, 400, 2, 30, 40, 3, 3000, 4000);
		TaskRunSupport.traceTable(1, 2, 3);
		TaskRunSupport.useDirectory(dir);
		Config2 run = new Config2();
		// The flow run must end Done, and the menu tests rely on its two series rows.
		TaskRunSupport.run(run);
		assertEquals(Status.Done, run.status);
		assertEquals(2, context.getProject().getSeriesCount());
		assertEquals(2, run.parent.series.rowCount());
	}

	// the tasks the item queued, once the runner has ended
	ArrayList<SerializableItem> processed() throws Exception {
		// An empty invokeAndWait flushes pending Swing events, so the tasks a click queued are in
		// the list before polling starts.
		SwingUtilities.invokeAndWait(() -> {});
		ArrayList<SerializableItem> tasks = context.getEvent().getItems();
		// Polls every 50 ms for at most 300 rounds, about 15 seconds, until no task is pending or
		// running. After that every task must be Done, and a failure names the task's class.
		for (int i = 0; i < 300 && tasks.stream().anyMatch(t -> t.status == Status.Pending || t.status == Status.Running); i++)
			Thread.sleep(50);
		for (SerializableItem task : tasks)
			assertEquals(Status.Done, task.status, task.getClass().getName());
		return tasks;
	}

	static long count(ArrayList<SerializableItem> tasks, Class<?> type) {
		// Counts the tasks that are instances of the given type, subclasses included.
		return tasks.stream().filter(type::isInstance).count();
	}

	@Test
	void dataItemsShowTheErrorWithoutASeries() throws Exception {
		// With no series loaded, the item shows a dialog that is confirmed with OK, and it queues
		// no task.
		MenuTestSupport.clickLater(menu.newItem);
		MenuTestSupport.press(OK);
		MenuTestSupport.closed();
		assertEquals(0, context.getEvent().size());
	}

	@Test
	void refreshBuildsTheOpenViewsAgain() throws Exception {
		ActionDispatcher views = MainFrame.getInstance().getDispatcher();
		// Opens one ChartFrame view, so the desktop has a single frame whose content refresh must
		// replace with a new ChartFrame.
		SwingUtilities.invokeAndWait(() -> views.open(ChartFrame.class.getName(), "", "", false));
		ContentFrame frame = (ContentFrame) MainFrame.getInstance().getDesktop().getAllFrames()[0];
		JComponent before = frame.getContent();
		MenuTestSupport.click(menu.refreshItem);
		assertNotSame(before, frame.getContent());
		assertTrue(frame.getContent() instanceof ChartFrame);
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void amountDialogRunsItsCommandsAndLogsTheClampedAmount() throws Exception {
		load();
		// Adds a Double column to the schema before the dialog opens. The test then works on the
		// dialog's first input row.
		context.getProject().getDataSet().getSchema().indexOf("", "a", ColumnType.Double);
		MenuTestSupport.clickLater(menu.newItem);
		AmountInputDialog dialog = MenuTestSupport.find(AmountInputDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.inputFields.get(0).setText("99999");
			dialog.rowButtons.get(0).doClick();
		});
		// Typing 99999 is clamped to 50000 in the field while the history log shows 150000.0.
		// Entering 5 afterwards logs 110.0.
		assertEquals("50000.0", dialog.inputFields.get(0).getText());
		assertTrue(context.getHistory().getText().contains("150000.0"));
		SwingUtilities.invokeAndWait(() -> {
			dialog.inputFields.get(0).setText("5");
			dialog.rowButtons.get(0).doClick();
		});
		assertTrue(context.getHistory().getText().contains("110.0"));
		SwingUtilities.invokeAndWait(dialog.calcButton::doClick);
		MenuTestSupport.closed();
	}

	@Test
	void selectionKeepsThePickedNodes() throws Exception {
		load();
		MenuTestSupport.clickLater(menu.selectItem);
		JList<?> nodes = MenuTestSupport.find(JList.class);
		// Selecting index 1 and confirming puts exactly that node, not index 0, into the context's
		// selection.
		SwingUtilities.invokeAndWait(() -> nodes.setSelectedIndex(1));
		MenuTestSupport.press(OK);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(context.getSelection().contains(1));
		assertFalse(context.getSelection().contains(0));
	}

	@Test
	void addAllCalibratesEverySeries() throws Exception {
		load();
		MenuTestSupport.click(menu.addAllItem);
		ArrayList<SerializableItem> tasks = processed();
		// After load, add-all queues one CalibrationTask per series, two in all, and marks the
		// left node set updated.
		assertEquals(2, count(tasks, CalibrationTask.class));
		assertTrue(context.getProject().getFlow().leftSide.updated);
	}

	/**
	 * By the pair columns, the x pair covers 100 in 1 ms and the y pair covers 100 in 2 ms, which
	 * are speeds of 100000 and 50000 per second. The fit's offset should therefore sit near their
	 * mean of 75000, with an amplitude above 20000 (half the difference is 25000) and a phase near
	 * 0, along x.
	 */
	@Test
	void settingsFitsTheSpeedsOfTheSeriesByDirection() throws Exception {
		// one segment: a fast pair along x and a slow one along y
		context.project.flow = FlowSimulationTest.flow(dir, 1, FlowSimulationTest.nodes(1, 0, 0, 2, 0, 0),
				FlowSimulationTest.nodes(1, 100, 0, 2, 0, 100), new double[] { 1, 0, 1, 100, 0, 50, 0, 0, 0 },
				new double[] { 1, 0, 2, 100, Math.PI / 2, 0, 50, 1, 1 });
		MenuTestSupport.clickLater(menu.settingsItem);
		MenuTestSupport.press(OK);
		ArrayList<SerializableItem> tasks = processed();
		assertEquals(1, count(tasks, SeriesConfig.class));
		assertTrue(tasks.get(tasks.size() - 1) instanceof FlowOptimizer);
		// tasks.get(1) is taken as the SeriesConfig, so the settings item must queue it second.
		AngleResponse fit = ((SeriesConfig) tasks.get(1)).response;
		assertEquals(75000, fit.offset, 1000);
		assertTrue(fit.amplitude > 20000);
		assertEquals(0, fit.phase, 0.05);
	}

	@Test
	void aSeriesRunFitsTheSegmentItIsGiven() throws Exception {
		context.project.flow = FlowSimulationTest.flow(dir, 2, FlowSimulationTest.nodes(1, 0, 0), FlowSimulationTest.nodes(1, 100, 0),
				new double[] { 2, 0, 1, 1, 0, 50, 0, 0, 0 });
		SeriesConfig run = new SeriesConfig();
		// DataMenu's keys of sigma, lambda and the segment are hidden names: one blank key
		run.hasher.set("", 2);
		TaskRunSupport.run(run);
		assertEquals(Status.Done, run.status);
		assertTrue(run.response.offset > 0);
	}

	@Test
	void runRepeatsTheFlowRunWithTheChosenOptionsAndCancelRunsNothing() throws Exception {
		load();
		MenuTestSupport.clickLater(menu.toggleItem);
		MenuTestSupport.find(javax.swing.JButton.class);
		// Cancelling the options dialog must leave every queued task Pending, which means nothing
		// was run.
		SwingUtilities.invokeAndWait(menu.mainOptions.cancelButton::doClick);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(context.getEvent().getItems().stream().allMatch(t -> t.status == Status.Pending));
		MenuTestSupport.clickLater(menu.runItem);
		MenuTestSupport.find(javax.swing.JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			menu.mainOptions.keepBox.setSelected(true);
			menu.mainOptions.okButton.doClick();
		});
		ArrayList<SerializableItem> tasks = processed();
		// The flow run is second to last and the optimizer last. With keepBox selected the rerun
		// produces three series rows, where load produced two.
		Config2 run = (Config2) tasks.get(tasks.size() - 2);
		assertTrue(run.keepAllMaps);
		assertEquals(3, run.parent.series.rowCount());
		assertTrue(tasks.get(tasks.size() - 1) instanceof FlowOptimizer);
	}

	@Test
	void printSolvesTheSegmentsWithinTheBudget() throws Exception {
		load();
		MenuTestSupport.clickLater(menu.printItem);
		MenuTestSupport.find(javax.swing.JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			menu.secondOptions.budgetField.setText("5");
			menu.secondOptions.okButton.doClick();
		});
		// The solver is the third queued task and receives the budget of 5 typed in the field.
		// enabled2 is false.
		SolverTask solve = (SolverTask) processed().get(2);
		assertEquals(5, solve.budget);
		assertFalse(solve.enabled2);
	}

	@Test
	void chartTrainsTheModelsWithTheChosenStep() throws Exception {
		load();
		MenuTestSupport.clickLater(menu.chartItem);
		MenuTestSupport.find(javax.swing.JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			menu.secondOptions.stepField.setText("3");
			menu.secondOptions.okButton.doClick();
		});
		// The trainer is the third queued task and receives the step of 3 typed in the dialog.
		// Afterwards the left node set reports trained.
		ModelTrainer trainer = (ModelTrainer) processed().get(2);
		assertEquals(3, trainer.stepSize);
		assertTrue(context.getProject().getFlow().leftSide.trained);
	}
}
