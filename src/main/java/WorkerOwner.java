/*
 * Builds a plot that layers a path buffer fed from the project's data set, the state's two queues
 * and its cursor path, with a readout label beneath. WorkerState ties the pieces together. Each
 * cursor event stores the rounded x as lastIndex and shows it in the readout next to the formatted
 * y. A failure while building is logged and leaves the panel partly assembled.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WorkerOwner extends JPanel {

	protected WorkerState state;
	protected ColorCell plot;
	protected JLabel readout = new JLabel(" ");

	// The loaded traces as wiggles, the cursor in trace and sample units below them.
	public WorkerOwner() {
		super(new BorderLayout());
		try {
			state = new WorkerState(this);
			state.tertiarySession = AppContext.getInstance().getProject().getDataSet();
			state.pathBuffer.setSource(state.tertiarySession);
			plot = new ColorCell(false);
			plot.getView().viewport.flipY = true;
			plot.getView().addLayer(state.pathBuffer, 0);
			plot.getView().addLayer(state.primaryQueue, 1);
			plot.getView().addLayer(state.secondaryQueue, 2);
			plot.getView().addLayer(state.cursorPath, 3);
			state.cursorPath.addListener((source, argument) -> {
				// Rounding maps an x of 12.6 to lastIndex 13; the value is kept in the state as
				// well as shown.
				state.lastIndex = (int) Math.round(state.cursorPath.valueX);
				readout.setText(state.lastIndex + "  " + NumberFormatter.format(state.cursorPath.valueY, 1, true));
			});
			add(plot, BorderLayout.CENTER);
			add(readout, BorderLayout.SOUTH);
			setPreferredSize(new Dimension(600, 400));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
