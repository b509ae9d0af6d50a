/**
 * ChartSeries copies a per-sample sum from its records into one column of a shared table, using
 * the AppContext singleton for the table, row index and reporter. calcForward writes to the
 * primary index and table and calls updatePrimary. calcBackward writes to the secondary ones and
 * calls updateSecondary. Each written value is also put into the store. Column names, store keys
 * and descriptor strings come from the texts array, which is filled once at class load. Exceptions
 * in either pass are logged and not rethrown.
 */
public class ChartSeries extends AppConfig implements Labeled
{
    // Descriptors
    //     

    @Override
    public String getTitle()
    {
        // The descriptors read fixed slots of texts: slot 4 is the label, 5 the title and 6 the
        // description.
        return texts[5];
    }
    
    @Override
    public String getDescription()
    {
        return texts[6];
    }
    
    @Override
    public String getLabel()
    {
        return texts[4];
    }
    
    @Override
    public boolean isAvailable()
    {
        return true;
    }
    
    // Construction
    //
    
    public ChartSeries()
    {
        super(2000);
    }
    
    // Operations
    //
    
    @Override
    public void calcForward()
    {
      try
      {
        // With no records it returns before touching AppContext, so the reporter is not refreshed
        // either.
        if (records.size() < 1) return;
        
        AppContext master = AppContext.getInstance();
    
        Reporter reporter = master.getReporter();

        // Without a reporter nothing is written, because every write is meant to be followed by
        // updatePrimary.
        if (reporter == null) return;

        IndexMap bounds = reporter.primaryBounds;

        // This schema position is looked up once and passed to sum for every sample.
        int firstColumn = records.getSchema().indexOf(texts[3], texts[1]);

        ColumnIndex targetIndex = master.getPrimaryIndex();

        DataTable2 table = master.getPrimaryTable();

        int column = table.getColumnIndex(texts[0]);

        for (int i = 0; i < records.size(); i++)
        {
            Sample s = records.get(i);

            // The row comes from the sample id through the primary index, so the order of records
            // need not match the table's row order.
            int row = targetIndex.rowOf(s.id);
            
            double sum = s.getValues().sum(firstColumn);
            
            // Skip values outside the accepted range
            if (sum > -3000 && sum < 3000)
            {
	            // The bounds are exclusive: a sum of 2999.5 is written, but a sum of exactly 3000
	            // or -3000 leaves both the table cell and the store untouched.
	            table.setValue(row, column, sum);
	            
	            // The store entry uses texts[0], the same name as the table column, under group
	            // texts[2]; calcBackward uses texts[7] instead.
	            getStore().put(texts[2], texts[0], s.id, sum);
            }
        }
        
        // The reporter is refreshed once after the whole loop, not once per row.
        reporter.updatePrimary();
      }   
      catch (Exception e) { ErrorLog.log(e); }
    }
    
    @Override
    public void calcBackward()
    {
      try
      {
        if (records.size() < 1) return;
        
        AppContext master = AppContext.getInstance();
    
        Reporter reporter = master.getReporter();

        if (reporter == null) return;

        IndexMap bounds = reporter.secondaryBounds;

        int firstColumn = records.getSchema().indexOf(texts[3], texts[1]);

        ColumnIndex targetIndex = master.getSecondaryIndex();

        DataTable2 table = master.getSecondaryTable();

        int column = table.getColumnIndex(texts[0]);

        for (int i = 0; i < records.size(); i++)
        {
            Sample s = records.get(i);

            int row = targetIndex.rowOf(s.id);
            
            double sum = s.getValues().sum(firstColumn);
            
            // This is the same exclusive range check as in calcForward, applied to the secondary
            // table.
            if (sum > -3000 && sum < 3000)
            {
            	table.setValue(row, column, sum);
	
            	getStore().put(texts[7], texts[0], s.id, sum);
            }
        }
        
        reporter.updateSecondary();
    
      }   
      catch (Exception e) { ErrorLog.log(e); }
        
    }

    // Constants
    //
    private static final String[] texts;
    // Decode the XOR-masked string table
    static 
    {
    	// Eight slots, matching texts[0] to texts[7] used above.
    	String[] decoded = new String[8];
    	String temp = "";
    	char[] tempChars;
    	int i = 0;
		int strNum = -1;
		while (true)
    	{
    		tempChars = temp.toCharArray();
    		for (i = 0; i < tempChars.length; i++)
    		{
    			// Each character is XORed with one of five keys chosen by its position mod 5, so
    			// positions 0, 5 and 10 share the same key.
    			switch (i % 5)
    			{
    			case 0: tempChars[i] = (char)(tempChars[i] ^ 'h');
    			        break;
	    		case 1: tempChars[i] = (char)(tempChars[i] ^ '^');
	                    break;
	    		case 2: tempChars[i] = (char)(tempChars[i] ^ 4);
	    		        break;
	    		case 3: tempChars[i] = (char)(tempChars[i] ^ 'u');
	    		        break;
	    		default: tempChars[i] = (char)(tempChars[i] ^ 5);
	    		         break;
    			}
    		}
    	    temp = new String(tempChars).intern();
	    	// strNum starts at -1, so the first pass takes the default branch and fills slot 0.
	    	// Cases 0 to 5 then fill slots 1 to 6 in turn, and case 6 fills slot 7.
	    	switch (strNum)
	    	{
	    	case 0:
	    		decoded[1] = temp;
	    		temp = "";
	    		strNum = 1;
	    		continue;
	    	case 1:
	    		decoded[2] = temp;
	    		temp = "";
	    		strNum = 2;
	    		continue;
	    	case 2:
	    		decoded[3] = temp;
	    		temp = "";
	    		strNum = 3;
	    		continue;
	    	case 3:
	    		decoded[4] = temp;
	    		temp = "";
	    		strNum = 4;
	    		continue;
	    	case 4:
	    		decoded[5] = temp;
	    		temp = "";
	    		strNum = 5;
	    		continue;
	    	case 5:
	    		decoded[6] = temp;
	    		temp = "";
	    		strNum = 6;
	    		continue;
	    	case 6:
	    		decoded[7] = temp;
	    		break;
	    	default:
	    		decoded[0] = temp;
	    		temp = "";
	    		strNum = 0;
	    		continue;
	    	}
	    	// This is reached only after case 6, and it ends the while loop.
	    	break;
    	}
    	// The array is published only after all eight slots are set.
    	texts = decoded;
	}
}
