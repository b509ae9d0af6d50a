/*
 * Reloads a trace table from a comma-separated file in the working directory into a new Series.
 * exportTo builds the file name from a value supplied by the item's hasher, and it fails with an
 * error message if that file is missing. The first line is read as a header whose column-name
 * suffixes choose Double, Float or Int types. It then deletes the file later handed to the Series
 * and parses each data line into a row of a ColumnTable. Buffered rows are appended to the Series
 * once the table reaches 1000 rows, and progress is reported through the Presenter every 10000
 * lines. The work runs between beginUpdate and endUpdate on the shared AppContext and ends by
 * posting a TraceTableReloaded event.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class TraceTableReloader extends SerializableItem {
   private static final String[] strings;

   public TraceTableReloader() {
      this.ready = true;
      this.name = strings[14];
      this.locked = false;
      this.precision = 512;
   }

   @Override
   protected void afterLoad() {
   }

   @Override
   public boolean exportTo(Presenter presenter) {
      int state = RuntimeFlags.state;
      BufferedReader br = null;
      boolean updating = false;

      try {
         String suffix = this.hasher.getValue(strings[0], strings[6]);
         AppContext context = AppContext.getInstance();
         String tableFileName = FileUtil.combine(context.getWorkingDirectory(), strings[11]);
         // The hasher value is placed between the base name and a second string-table part.
         tableFileName = tableFileName + "" + suffix + strings[10];

         if (state == 0) {
            // A missing file sets errorMessage and returns false before anything is opened or
            // changed.
            if (!FileUtil.exists(tableFileName)) {
               this.errorMessage = strings[9];
               return false;
            }

            presenter.setUnit(strings[5]);
         }

         br = new BufferedReader(new FileReader(tableFileName));
         String headerLine = br.readLine();
         String fileToDelete = headerLine;

         if (state == 0) {
            // A file with no header line closes the reader, shows an error dialog and returns
            // false; beginUpdate has not run yet, so no update needs ending.
            if (fileToDelete == null) {
               br.close();
               JOptionPane.showMessageDialog(null, strings[7], strings[8], JOptionPane.ERROR_MESSAGE);
               return false;
            }

            // From here fileToDelete no longer holds the header; it names the working-directory
            // file that the Series is given below.
            fileToDelete = context.getWorkingDirectory() + "" + strings[4];
         }

         context.beginUpdate();
         // updating records that beginUpdate ran, so the failure handler calls endUpdate only when
         // a matching begin exists.
         updating = true;
         FileUtil.delete(fileToDelete);
         tableFileName = FileUtil.combine(context.getWorkingDirectory(), strings[4]);
         DataTable2 table = new ColumnTable();
         table.setName(strings[6]);
         ArrayList headerParts = NumberFormatter.splitHeader(headerLine, true);
         ColumnType[] columnTypes = new ColumnType[headerParts.size()];
         int columnCount = 0;

         // The header suffix of each column decides its type; the suffix is stripped from the name.
         for (String part : (ArrayList<String>) headerParts) {
            // Parts with no recognised suffix stay Float under their full name. Checks run in the
            // order Double, Float, Int, and a later match overrides an earlier one. Each match
            // drops the last two characters, so a 7-character part keeps its first 5.
            ColumnType type = ColumnType.Float;
            String columnName = part;

            boolean matches = part.endsWith(strings[12]);
            if (state == 0) {
               if (matches) {
                  type = ColumnType.Double;
                  columnName = part.substring(0, part.length() - 2);
               }

               matches = part.endsWith(strings[3]);
            }

            if (state == 0) {
               if (matches) {
                  type = ColumnType.Float;
                  columnName = part.substring(0, part.length() - 2);
               }

               matches = part.endsWith(strings[2]);
            }

            if (state == 0) {
               if (matches) {
                  type = ColumnType.Int;
                  columnName = part.substring(0, part.length() - 2);
               }

               table.addColumn(columnName, type);
            }

            columnTypes[columnCount++] = type;
            if (state != 0) {
               break;
            }
         }

         Series series = new Series(tableFileName, strings[6], table, 8);
         String line = br.readLine();
         int lineCounter = 0;
         int pendingRows;

         while (true) {
            if (line != null) {
               // Fields map to columns by position, and a line with fewer fields than the header
               // leaves the remaining cells unset.
               ArrayList stringArray = NumberFormatter.splitBy(line, ',');
               int row = table.addRow();
               pendingRows = 0;
               if (state != 0) {
                  break;
               }

               int column = pendingRows;
               String next;

               while (true) {
                  if (column < stringArray.size()) {
                     String value = (String) stringArray.get(column);
                     next = value;
                     if (state != 0) {
                        break;
                     }

                     if (value != null && !value.isEmpty()) {
                        table.setValue(row, column, value);
                     } else {
                        // An empty or null field is stored as a fixed default from the string
                        // table instead.
                        table.setValue(row, column, strings[13]);
                     }

                     ++column;
                     continue;
                  }

                  // The next line is read only after every field of the current line has been
                  // stored, and it becomes the next pass's input.
                  next = br.readLine();
                  break;
               }

               line = next;

               int checked = table.getRowCount();
               int limit = 1000;
               if (state == 0) {
                  // Flush the buffered rows to the series in blocks.
                  if (checked >= limit) {
                     series.append(table);
                     table.setModified(false);
                  }

                  ++lineCounter;
                  checked = lineCounter;
                  limit = 10000;
               }

               if (checked % limit == 0) {
                  presenter.setUnit(strings[1] + Integer.toString(lineCounter));
               }

               if (state == 0) {
                  continue;
               }
            }

            // Once input runs out, pendingRows holds the table's remaining row count, and any rows
            // left are appended before the final flush.
            pendingRows = table.getRowCount();
            break;
         }

         if (state != 0) {
            return (pendingRows & 1) != 0;
         }

         if (pendingRows >= 1) {
            series.append(table);
            table.setModified(false);
         }

         // The series is flushed before the reader closes and the update ends, and the reload
         // event is posted only after all three.
         series.flush(null);
         br.close();
         context.endUpdate();
         EventBus.post(Event2.TraceTableReloaded, null, null);
         return true;
      } catch (Exception e) {
         ErrorLog.log(e);
         // On failure the exception message is stored and failed is set, and the method returns
         // false instead of throwing; the update is ended and the reader closed first.
         this.errorMessage = e.getMessage();
         this.failed = true;
         if (updating) AppContext.getInstance().endUpdate();
         try { if (br != null) br.close(); } catch (Exception err) { ErrorLog.log(err); }
         return false;
      }
   }

   // Decodes the XOR-obfuscated string table.
   static {
      // Each of the fifteen entries is rebuilt by XORing every character with one of five keys
      // chosen by its position modulo 5. The interned results supply the item name, the messages,
      // the suffixes and the file name parts used above.
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[15];

      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();

         for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
            case 0:
               key = 6;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 41;
               break;
            default:
               key = 94;
            }

            chars[position] = (char) (chars[position] ^ key);
         }

         decoded[index] = new String(chars).intern();
      }

      strings = decoded;
   }
}
