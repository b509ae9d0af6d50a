/*
 * Fills a new result column of a DataTable2 from a fixed-width text file, matching file lines to
 * table rows by an integer id. loadFile first builds an id-to-row index from the id column. It
 * then adds a Double column pre-filled with -9999.0, so rows that get no match keep that value.
 * Next it parses each file line and writes the result into the row whose id matches, and finally
 * fires a column-changed event. loadDefaults runs this for the primary and secondary tables of the
 * shared AppContext.
 */
import java.io.BufferedReader;
import java.io.FileReader;

public class TableFileLoader {
   private static final String[] strings;

   /**
    * loadFile logs its own failures, so this handler only sees errors from getting the context or
    * its tables; such an error skips any load not yet started.
    */
   public static void loadDefaults() {
      try {
         AppContext c = AppContext.getInstance();
         loadFile(strings[3], c.getPrimaryTable());
         loadFile(strings[4], c.getSecondaryTable());
      } catch (Exception e) {
         ErrorLog.log(e);
      }

   }

   public static void loadFile(String file, DataTable2 data) {
      int state = BuildFlags2.state;
      BufferedReader reader = null;

      try {
         AppContext c = AppContext.getInstance();
         ColumnIndex index = new ColumnIndex();
         int idColumn = data.getColumnIndex(strings[2]);
         int row = 0;

         while (true) {
            if (row < data.getRowCount()) {
               int id = data.getInt(row, idColumn);
               if (state == 0) {
                  // A duplicate id is reported on standard output, and indexing still continues
                  // past it.
                  if (index.contains(id)) {
                     System.out.println(strings[0] + id);
                  }
               }

               index.put(id, row);
               ++row;
               if (state == 0) {
                  continue;
               }
            }

            break;
         }

         int resultColumn = data.addColumn(strings[1], ColumnType.Double);
         int clearRow = 0;

         while (clearRow < data.getRowCount()) {
            data.setValue(clearRow, resultColumn, -9999.0D);
            ++clearRow;
            if (state != 0) {
               return;
            }
         }

         reader = new BufferedReader(new FileReader(file));
         String line = reader.readLine();

         // Each line carries the id in columns 12-20 and the result in columns 25-35.
         while (line != null) {
            if (state != 0) {
               return;
            }

            if (line.startsWith("")) {
               // substring uses zero-based, end-exclusive offsets, so the id is characters 12 to
               // 19 and the result is characters 25 to 34. A line shorter than 35 characters
               // throws, which is logged and stops reading, and later rows keep -9999.0.
               String sId = line.substring(12, 20);
               String sResult = line.substring(25, 35);
               int id = Integer.parseInt(sId);
               double result = Double.parseDouble(sResult);

               if (state != 0) {
                  break;
               }

               // Ids in the file that match no table row are skipped without notice.
               if (index.contains(id)) {
                  data.setValue(index.rowOf(id), resultColumn, result);
               }
            }

            line = reader.readLine();
         }

         reader.close();
         // Listeners hear of the new column only after a complete read; when the load fails, the
         // column stays added but no event is sent.
         c.getTableEvents().columnChanged(data, strings[1]);
      } catch (Exception e) {
         ErrorLog.log(e);
         // The reader is closed here too, because an exception skips the normal close; a failure
         // while closing is logged as well.
         try { if (reader != null) reader.close(); } catch (Exception err) { ErrorLog.log(err); }
      }

   }

   // Decodes the XOR-obfuscated string table.
   static {
      // Each entry is rebuilt by XORing every character with one of five keys chosen by its
      // position modulo 5. The interned results supply the message, the column names and the file
      // names used above.
      String[] encoded = new String[]{"", "", "", "", ""};
      String[] decoded = new String[5];

      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();

         for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 121;
               break;
            case 2:
               key = 122;
               break;
            case 3:
               key = 56;
               break;
            default:
               key = 21;
            }

            chars[position] = (char) (chars[position] ^ key);
         }

         decoded[index] = new String(chars).intern();
      }

      strings = decoded;
   }
}
