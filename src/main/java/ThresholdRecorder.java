/**
 * An Action that, on each step, adds a weighted sample to a GridModel when the current reading is
 * at least 7 and the current value does not exceed the threshold. On finish it writes the grid
 * value at each row's x and y into a new Double column, first on the source table and then on the
 * target table. It notifies table listeners after each column is filled and then refreshes the
 * context.
 */
public class ThresholdRecorder extends Action {
   protected String columnName;
   protected GridModel grid;
   protected double threshold;
   protected int columnIndex;

   public ThresholdRecorder(DataTable3 t, String fieldName, String columnName, double width, double cooling, GridModel grid) throws Exception {
      boolean flag = Action.flag;

      try {
         if (!flag && t.hasColumn(fieldName)) {
            this.columnIndex = t.getColumnIndex(fieldName);
         } else {
            // -999 marks a missing field; step then returns at once and records nothing.
            this.columnIndex = -999;
         }

         this.values = t;
         this.columnName = columnName;
         this.grid = grid;
         // The grid is cleared at construction, so samples from earlier runs do not carry into
         // this one.
         this.grid.clear();
         // The width argument becomes the threshold that step compares against currentValue.
         this.threshold = width;
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }
   }

   @Override
   public void finish() throws Exception {
      boolean flag = Action.flag;

      try {
         this.grid.setMode(3);
         // Each source row gets the grid value at its own coordinates; the same column name is
         // then added to the target table and filled the same way.
         int column = this.sourceTable.addColumn(this.columnName, ColumnType.Double);
         int row = 0;

         while (true) {
            if (row < this.sourceTable.getRowCount()) {
               double x = this.sourceTable.getDouble(row, this.sourceXColumn);
               double y = this.sourceTable.getDouble(row, this.sourceYColumn);
               float value = this.grid.valueAt(x, y);
               this.sourceTable.setValue(row, column, value);
               ++row;
               if (flag) {
                  break;
               }

               continue;
            }

            this.context.getTableEvents().columnChanged(this.sourceTable, this.columnName);
            column = this.targetTable.addColumn(this.columnName, ColumnType.Double);
            break;
         }

         int targetRow = 0;

         while (targetRow < this.targetTable.getRowCount()) {
            double x = this.targetTable.getDouble(targetRow, this.targetXColumn);
            double y = this.targetTable.getDouble(targetRow, this.targetYColumn);
            float value = this.grid.valueAt(x, y);
            this.targetTable.setValue(targetRow, column, value);
            ++targetRow;
            if (flag) {
               return;
            }
         }

         this.context.getTableEvents().columnChanged(this.targetTable, this.columnName);
         this.context.refresh();
      } catch (Exception e) {
         ErrorLog.log(e);
         // Errors are logged and then rethrown, so the caller still sees the failure.
         throw e;
      }
   }

   @Override
   public void step() throws Exception {
      boolean flag = Action.flag;

      try {
         if (!flag) {
            if (this.columnIndex < 0) {
               return;
            }
         }

         float reading = this.values.getFloat(this.row, this.columnIndex);
         // comparison is -1, 0 or 1 as the reading is below, equal to or above 7; readings below 7
         // produce no sample.
         int comparison = reading < 7.0F ? -1 : (reading == 7.0F ? 0 : 1);

         if (!flag) {
            if (comparison < 0) {
               return;
            }

            // comparison is reused for currentValue against threshold, so a value equal to the
            // threshold still produces a sample.
            comparison = this.currentValue > this.threshold ? 1 : (this.currentValue == this.threshold ? 0 : -1);
         }

         if (comparison > 0) {
            return;
         }

         // The weight is 1000 times currentValue over reading; for example, a current value of 3.5
         // with a reading of 7 gives weight 500, passed with a fixed 1.0 as the last argument.
         float weight = 1000.0F * (float) (this.currentValue / reading);
         this.grid.addSample(this.positionX, this.positionY, weight, 1.0F);
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }
   }
}
