import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

public class ChartClickAdapterTest {

	@Test
	public void clicksArePassedToTheChartListeners() {
		ChartPanel panel = new ChartPanel();
		ArrayList<Object> seen = new ArrayList<>();
		panel.addListener((source, event) -> seen.add(event));
		MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
		panel.dispatchEvent(click);
		new MouseClickForwarder(panel).mouseClicked(click);
		assertEquals(2, seen.size());
		assertSame(click, seen.get(1));
	}
}
