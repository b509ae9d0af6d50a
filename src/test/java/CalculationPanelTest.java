import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CalculationPanelTest {

	@AfterEach
	void after() throws Exception {
		MainMenuTest.closeDialogs();
		AppContext.getInstance().primaryTable = new ColumnTable();
	}

	@Test
	void addsThePercentOfTheMasterInsideTheWindowAndKeepsTheResultAtLeastZero() throws Exception {
		// traces 1..4 whose blank-named value is both master and slave
		MemoryTable traces = new MemoryTable();
		traces.addColumn("id", ColumnType.Int);
		traces.addColumn("", ColumnType.Float);
		double[] values = { 100, -250, 400, -300 };
		for (int r = 0; r < 4; r++) {
			traces.setValue(traces.addRow(), 0, r + 1);
			traces.setValue(r, 1, values[r]);
		}
		AppContext.getInstance().project.table = traces;
		ColumnTable primary = new ColumnTable();
		primary.addColumn("id", ColumnType.Int);
		primary.addColumn("3", ColumnType.Double);
		for (int r = 0; r < 4; r++) {
			primary.setValue(primary.addRow(), 0, r + 1);
			primary.setValue(r, 1, -1);
		}
		AppContext.getInstance().primaryTable = primary;
		MainMenu[] menu = new MainMenu[1];
		SwingUtilities.invokeAndWait(() -> menu[0] = new MainMenu(new JMenuBar()));
		CalculationPanel panel = MainMenuTest.opened(menu[0].calculationItem, CalculationPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			panel.tableField.setText("3");
			panel.coefficientField.setText("20");
			panel.forwardButton.doClick();
		});
		assertEquals(120, primary.getValue(0, 1), 1e-9);
		assertEquals(0, primary.getValue(1, 1), 1e-9);
		assertEquals(-1, primary.getValue(2, 1));
		assertEquals(-1, primary.getValue(3, 1));
		assertEquals(2, panel.output.getText().split("\n").length);
		SwingUtilities.invokeAndWait(() -> {
			panel.coefficientField.setText("5");
			panel.forwardButton.doClick();
		});
		assertEquals("10.0", panel.coefficientField.getText());
		assertEquals(110, primary.getValue(0, 1), 1e-9);
	}
}
