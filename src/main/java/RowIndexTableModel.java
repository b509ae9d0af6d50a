/*
 * A read-only Swing table model that shows selected rows of a DataTable2 in the order of
 * rowIndexes. View row i displays data row rowIndexes[i], and columns come directly from the
 * table. Both public fields must be set before the table queries the model. Until then, counts
 * come back as zero and text falls back to a fixed string, with the exception logged.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class RowIndexTableModel extends AbstractTableModel
{
 public ArrayList<Integer> rowIndexes;
 public DataTable2 columns;
 final LogPanel owner;

 protected RowIndexTableModel(LogPanel owner)
 {
  this.owner = owner;
 }

 @Override
 public boolean isCellEditable(int rowIndex,int columnIndex)
 {
  return false;
 }

 @Override
 public String getColumnName(int col)
 {
  try
  {
   return columns.getColumnName(col);
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
   return strings[0];
  }
 }

 @Override
 public int getRowCount()
 {
  try
  {
   return rowIndexes.size();
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
   return 0;
  }
 }

 @Override
 public int getColumnCount()
 {
  try
  {
   return columns.getColumnCount();
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
   return 0;
  }
 }

 @Override
 public Object getValueAt(int rowIndex,int columnIndex)
 {
  try
  {
   // Maps a view row to a data row; with rowIndexes [4, 7], view row 1 shows data row 7.
   int row = rowIndexes.get(rowIndex).intValue();
   return columns.getText(row,columnIndex);
  }
  catch (Exception e)
  {
   ErrorLog.log(e);
   return strings[0];
  }
 }

 private static final String strings[];
 // Decodes the XOR-masked fallback string
 static
 {
  String buf = "";
  char[] x = buf.toCharArray();
  for (int i = 0, le = x.length; i < le; ++i)
  {
   switch (i % 5)
   {
    case 0: x[i] ^= 96; break;
    case 1: x[i] ^= 99; break;
    case 2: x[i] ^= 38; break;
    case 3: x[i] ^= 51; break;
    default: x[i] ^= 48; break;
   }
  }
  String s = new String(x).intern();
  strings = new String[] { s };
 }
}
