import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickForwarder extends MouseAdapter
{
  final ChartPanel owner;

  MouseClickForwarder(ChartPanel paramChartPanel)
  {
    this.owner = paramChartPanel;
  }

  @Override
  public void mouseClicked(MouseEvent paramMouseEvent)
  {
    ChartPanel.handleClick(this.owner, paramMouseEvent);
  }
}
