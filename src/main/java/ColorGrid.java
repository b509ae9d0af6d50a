/*
 * Stacks a column of coloured cells, one per series, sizing the first rowCount of them to fill the
 * panel's height and hiding the rest. Entry i of the parallel lists items, panels and states all
 * belong to cell i. The layout manager is null, so every position comes from layoutCells, which
 * runs at construction, on each resize and from setRowCount.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ColorGrid extends JPanel implements ComponentListener {

   public ArrayList<ColorItem> items;
   public ArrayList<ColorCell> panels;
   public ArrayList<CellState> states;
   /**
    * Number of visible cells; layoutCells clamps it to between 1 and the cell count and writes the
    * clamped value back.
    */
   public int rowCount;

   public ColorGrid(int count) {
      int flag = ChartContext.guardFlag;
      this.rowCount = 1;
      this.items = new ArrayList<>();
      this.panels = new ArrayList<>();
      this.states = new ArrayList<>();

      try {
         this.setLayout(null);
         int i = 0;

         while(i < count) {
            ColorItem series = new ColorItem(null);
            series.index = i;
            ColorCell cell = new ColorCell(false);
            this.states.add(new CellState());
            cell.getView().addLayer(series, series.layer);
            cell.getView().addLayer(this.states.get(i), -9999);
            Color c = Color.BLACK;
            if (flag != 0) {
               return;
            }

            // Cells 0 to 4 get red, blue, magenta, yellow and cyan; any later cell stays black.
            c = i == 0 ? Color.RED : c;
            c = i == 1 ? Color.BLUE : c;
            c = i == 2 ? Color.MAGENTA : c;
            c = i == 3 ? Color.YELLOW : c;

            if (i == 4) {
               c = Color.CYAN;
            }

            series.color = c;
            cell.setCellColor(ColorUtil.derive(c));
            this.panels.add(cell);
            this.items.add(series);
            this.add(cell);
            ++i;
         }

         // Listening to its own resizes keeps the cells filling the panel.
         this.addComponentListener(this);
         this.layoutCells();
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   /**
    * Sets every state's active flag and refreshes that cell's view so it is redrawn; panels is
    * read by the states index, so both lists must keep the same length.
    */
   public void setAllActive(boolean active) {
      int flag = ChartContext.guardFlag;

      try {
         int i = 0;

         while(i < this.states.size()) {
            this.states.get(i).active = active;
            this.panels.get(i).getView().refresh();
            ++i;
            if (flag != 0) {
               break;
            }
         }

      } catch (Exception e) {
         ErrorLog.logError(e);
      }
   }

   @Override
   public void componentResized(ComponentEvent event) {
      try {
         this.layoutCells();
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }

   @Override
   public void componentMoved(ComponentEvent event) {}

   @Override
   public void componentHidden(ComponentEvent event) {}

   @Override
   public void componentShown(ComponentEvent event) {}

   public void layoutCells() {
      int flag = ChartContext.guardFlag;

      try {
         int w = this.getSize().width;
         int h = this.getSize().height;
         // Example: 5 cells, rowCount 3 and height 301 give cell_h 100, cells at y 0, 100 and 200,
         // cells 3 and 4 hidden, and one pixel unused. With no cells rowCount clamps to 0 and the
         // division throws, which the catch logs.
         this.rowCount = Math.max(1, this.rowCount);
         this.rowCount = Math.min(this.rowCount, this.panels.size());
         int cell_h = h / this.rowCount;
         int currentY = 0;
         ColorCell obj = null;
         int i = 0;

         // This pass sets visibility for every cell; the next positions only the visible ones.
         while(i < this.panels.size() && flag == 0) {
            obj = this.panels.get(i);
            obj.setVisible(i < this.rowCount && flag == 0);
            ++i;
            if (flag != 0) {
               break;
            }
         }

         int j = 0;

         while(j < this.rowCount) {
            obj = this.panels.get(j);
            obj.setBounds(0, currentY, w, cell_h);
            currentY += cell_h;
            ++j;
            if (flag != 0) {
               break;
            }
         }

      } catch (Exception e) {
         ErrorLog.logError(e);
      }
   }

   /**
    * The value is stored unchecked; the layout that follows clamps it, so 0 becomes 1.
    */
   public void setRowCount(int value) {
      try {
         this.rowCount = value;
         this.layoutCells();
      } catch (Exception e) {
         ErrorLog.logError(e);
      }

   }
}
