/*
 * Adapts a DataTable3 to Swing's AbstractTableModel so that a JTable can display it. Column names
 * and cell texts come from the model, and any exception is reported and replaced by a fixed
 * fallback text. The row count is capped so that rows times columns stays near 1E9.
 */
import javax.swing.table.AbstractTableModel;

public class TableModelAdapter extends AbstractTableModel
{
	 public TableModelAdapter(DataTable3 model0)
	 {
		 super();
		 model = model0;
	 }

	 @Override
	 public String getColumnName(int col)
	 {
		 try
		 {
			 // There is no null check here, so a null model throws, and the catch returns the
			 // fallback text.
			 return model.getColumnName(col); 
		 }
		 catch(Exception e)
		 {
			 ErrorLog.report(e);
			 return fallbackText;
		 }
	 }
 	
	 @Override
	 public int getRowCount()
	 { 
		 try
		 {
			 // A null model shows as an empty table.
			 if(model == null)
		    		return 0;
			 
			 // Caps the number of cells shown.
			 double maximumRow = 1E9 / (1 + model.getColumnCount());
			 // Both values are cast to int before Math.min chooses the smaller one.
			 return Math.min((int)model.rowCount(), (int)maximumRow); 
		 }
		 catch(Exception e)
		 {
			 // Unlike the other methods, a failure here is not reported and simply shows zero
			 // rows.
			 return 0;
		 }
	 }
 	
	 @Override
	 public int getColumnCount()
	 { 
		 // Unlike the other methods, this one has no try block, so only a null model is handled.
		 if(model == null)
	    		return 0;
			  
		 return model.getColumnCount(); 
	 }
 	
	 @Override
	 public Object getValueAt(int row, int col)
	 {
		 try
		 {
			 return model.getText(row, col); 
		 }
		 catch(Exception e)
		 {
			 ErrorLog.report(e);
			 return fallbackText;
		 }
	 }
	 
	 protected DataTable3 model;
	 private static final String fallbackText;

	 // Unmasks the fallback string.
	 static
	 {
		 char[] chars = "".toCharArray();
		 for (int m = 0; m < chars.length; m++)
		 {
			 int key;
			 switch (m % 5)
			 {
				 case 0:
					 key = 109;
					 break;
				 case 1:
					 key = 109;
					 break;
				 case 2:
					 key = 125;
					 break;
				 case 3:
					 key = 109;
					 break;
				 default:
					 key = 75;
					 break;
			 }
			 chars[m] = (char) (chars[m] ^ key);
		 }
		 fallbackText = new String(chars).intern();
	 }
 }
