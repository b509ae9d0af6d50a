import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An implementation of the <code>MouseListener</code>
 * interface used for mouse clicks on the chart panel.
 */
class ChartClickAdapter extends MouseAdapter {

    /** The chart panel. */
    final ChartPanel owner;

    /**
     * Creates the adapter.
     *
     * @param owner
     *            the owner.
     */
    ChartClickAdapter(ChartPanel owner) {
        this.owner = owner;
    }

    /**
     * Processes the mouse clicks.
     *
     * @param event
     *            the mouse event.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        ChartPanel.handleClick(owner, event);
    }
}
