/*
 * Passes each mouse click on the component it is registered with to ChartPanel's static
 * handleClick, together with the panel it was built for.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickForwarder extends MouseAdapter
{
  final ChartPanel owner;

  MouseClickForwarder(ChartPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent event)
  {
    ChartPanel.handleClick(this.owner, event);
  }
}
