/*
 * Panel with a plot in the centre and a one-line readout below it. The state holder supplies the
 * raw-data layer and three mouse layers, added at indexes 0 to 3, and the y axis is flipped. Each
 * tracker event updates the readout with the rounded x value and the y value formatted by
 * NumberFormatter. A failure during setup is logged, leaving the panel partly built.
 */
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
			plot.getView().addLayer(state.leftClick, 1);
			plot.getView().addLayer(state.middleClick, 2);
			plot.getView().addLayer(state.mouseTracker, 3);
			state.mouseTracker.addListener((source, argument) -> {
				// Math.round rounds halves up, so an x of 12.5 is shown and kept in lastValue as
				// 13.
				state.lastValue = (int) Math.round(state.mouseTracker.valueX);
				readout.setText(state.lastValue + "  " + NumberFormatter.format(state.mouseTracker.valueY, 1, true));
			});
			add(plot, BorderLayout.CENTER);
			add(readout, BorderLayout.SOUTH);
			setPreferredSize(new Dimension(600, 400));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
