/*
 * Builds a stack of colored cells inside a panel with no layout manager and keeps them sized to
 * the panel. The constructor creates one item, one cell and one state per index and stores them in
 * three parallel lists. layoutCells gives the first rowCount cells equal-height, full-width bands
 * and hides the rest. Resize events and setRowCount both re-run that layout, and setAllActive sets
 * every state's active flag and refreshes each cell's view.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ColorGridPanel extends JPanel implements ComponentListener
{
  /**
   * The three lists are filled together by the constructor, so index i in each refers to the same
   * cell; setAllActive and layoutCells depend on that alignment.
   */
  public int rowCount = 1;
  public ArrayList<ColorItem> items = new ArrayList<ColorItem>();
  public ArrayList<ColorCell> cells = new ArrayList<ColorCell>();
  public ArrayList<CellState> cellStates = new ArrayList<CellState>();
  final MainFrame frame;


  public ColorGridPanel(MainFrame pFrame, int numCells)
  {
    super();
    frame = pFrame;
    try
    {
      setLayout(null); // we need this to have cell sized based on percent of our size;
      for (int i = 0; i < numCells; i++)
      {
        ColorItem new1 = new ColorItem(frame);
        new1.index = i;
        ColorCell newColorCell = new ColorCell(false);
        cellStates.add(new CellState());
        newColorCell.getView().addLayer(new1, new1.layer);
        // The state is added to the same view as the item, at the fixed depth -9999 rather than at
        // the item's own layer value.
        newColorCell.getView().addLayer(cellStates.get(i), -9999);

        // Indices 0 to 4 get fixed colors, and every index from 5 on stays black.
        Color c1 = Color.BLACK;
        if (i == 0)
        {
          c1 = Color.RED;
        }
        if (i == 1)
        {
          c1 = Color.BLUE;
        }
        if (i == 2)
        {
          c1 = Color.MAGENTA;
        }
        if (i == 3)
        {
          c1 = Color.YELLOW;
        }
        if (i == 4)
        {
          c1 = Color.CYAN;
        }
        new1.color = c1;
        // The item keeps the base color, while the cell itself is painted with a color derived
        // from it.
        Color c2 = ColorUtil.derive(c1);
        newColorCell.setCellColor(c2);
        cells.add(newColorCell);
        items.add(new1);
        add(newColorCell);
      }



      // register for layout on resize:
      this.addComponentListener(this);

      // set bounds
      layoutCells();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  public void setAllActive(boolean pActivated)
  {
    try
    {
      for (int i = 0; i < cellStates.size(); i++)
      {
        cellStates.get(i).active = pActivated;
        cells.get(i).getView().refresh();
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  @Override
  public void componentResized(ComponentEvent e)
  {
    try
    {
      layoutCells();
    }
    catch (Exception ex)
    {
      ErrorLog.log(ex);
    }
  }

  @Override
  public void componentMoved(ComponentEvent e)
  {
  }

  @Override
  public void componentShown(ComponentEvent e)
  {
  }

  @Override
  public void componentHidden(ComponentEvent e)
  {
  }

  public void layoutCells()
  {
    try
    {
      int myW = getSize().width;
      int myH = getSize().height;

      // rowCount is clamped to the range 1 to cells.size(); for example, 7 rows with 5 cells
      // becomes 5.
      rowCount = Math.max(1, rowCount);
      rowCount = Math.min(rowCount, cells.size());

      // Integer division: a height of 100 with 3 rows gives 33-pixel bands, leaving 1 pixel unused
      // at the bottom.
      int cellHeight = myH / rowCount;

      int y = 0;
      for (int i = 0; i < cells.size(); i++)
      {
        ColorCell c = cells.get(i);
        // Cells past rowCount are only hidden and keep whatever bounds they had before.
        c.setVisible(i < rowCount);
      }

      for (int i = 0; i < rowCount; i++)
      {
        cells.get(i).setBounds(0, y, myW, cellHeight);
        y += cellHeight;
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  public void setRowCount(int pRowCount)
  {
    try
    {
      // The value is stored unchecked because layoutCells clamps it.
      rowCount = pRowCount;
      layoutCells();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }
}
