import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Holder extends JPanel {

	protected StateHolder state;
	protected ColorCell plot;
	protected JLabel readout = new JLabel(" ");

	// The loaded traces as wiggles, the cursor in trace and sample units below them.
	public Holder() {
		super(new BorderLayout());
		try {
			state = new StateHolder(this);
			state.allRawData = AppContext.getInstance().getProject().getDataSet();
			state.m_xyRawData.setSource(state.allRawData);
			plot = new ColorCell(false);
			plot.getView().viewport.flipY = true;
			plot.getView().addLayer(state.m_xyRawData, 0);
			plot.getView().addLayer(state.pool1, 1);
			plot.getView().addLayer(state.pool2, 2);
			plot.getView().addLayer(state.cache, 3);
			state.cache.addListener((source, argument) -> {
				state.lastValue = (int) Math.round(state.cache.valueX);
				readout.setText(state.lastValue + "  " + NumberFormatter.format(state.cache.valueY, 1, true));
			});
			add(plot, BorderLayout.CENTER);
			add(readout, BorderLayout.SOUTH);
			setPreferredSize(new Dimension(600, 400));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
