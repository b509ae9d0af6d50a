import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ChartPanelControllerTest {

	@Test
	public void partsAreShownAndHidden() {
		ChartPanelController chart = new ChartPanelController();
		chart.toolbar = new ChartToolBar();
		chart.statusBar = new StatusBar();
		chart.setPanelsVisible(true, 0, true, true, false, true);
		assertTrue(chart.toolbar.isVisible() && chart.titleLabel.isVisible() && chart.grid.isVisible() && chart.statusBar.isVisible());
		assertFalse(chart.ruler.isVisible());
		assertFalse(chart.legend.isVisible());
		chart.setPanelsVisible(true, 1, true, true, true, false);
		assertTrue(chart.ruler.isVisible() && chart.legend.isVisible());
		assertFalse(chart.titleLabel.isVisible());
		chart.hideAll();
		assertFalse(chart.toolbar.isVisible() || chart.grid.isVisible() || chart.ruler.isVisible() || chart.statusBar.isVisible());
		DataSet data = new DataSet();
		chart.setSession(data);
		assertSame(data, chart.getSession());
	}
}
