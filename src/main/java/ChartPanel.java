import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.function.BiConsumer;

import javax.swing.JPanel;

public class ChartPanel extends JPanel {

	protected ArrayList<BiConsumer<Object, Object>> listeners = new ArrayList<>();

	public ChartPanel() {
		addMouseListener(new ChartClickAdapter(this));
	}

	public void addListener(BiConsumer<Object, Object> listener) {
		listeners.add(listener);
	}

	// Passes a click on the panel to its listeners.
	static void handleClick(ChartPanel panel, MouseEvent event) {
		try {
			for (BiConsumer<Object, Object> listener : new ArrayList<>(panel.listeners))
				listener.accept(panel, event);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
