/*
 * Splits a source DataSet into PageEntry pages kept in the public pages list: as one whole page,
 * as consecutive slices of a fixed size, or as one subset per distinct value of a variable.
 * setSource and each split method clear pages first, so pages only reflect the latest split of the
 * current source. Each split also sets name before building pages. The split methods report errors
 * to ErrorLog and rethrow them, while getPageText and setSource only report them.
 */
import java.util.ArrayList;

// Divides a dataset into smaller groups, could be used to display one at a time in the data grid.

public class Paginator
{	
    public String name = "";

    protected DataSet source = null;
    
    public ArrayList<PageEntry> pages = new ArrayList<PageEntry>();
    
    // Returns the label of the page at the given index.
    public String getPageText(int index)
    {
        try
        {
            PageEntry page = pages.get(index);
            return page.text;
        }
        catch (Exception err)
        {
            ErrorLog.report(err);
        }
        
        return strings[2];
    }


    // Create one big page that has it all.
    public void loadWhole() throws Exception
    {
        try
        {
            name = strings[1];
        	pages.clear();
        	
        	// With no source, pages stays empty even though name has already been set.
        	if ( source == null ) return;

    		PageEntry pageEntry = new PageEntry(this);
    		
    		pageEntry.source = source;
    		
    		pageEntry.text = strings[0];
    		
    		pages.add(pageEntry);
        }
        catch (Exception err)
        {
        	ErrorLog.report(err);

			throw err;
        }
		
	} 

    public void splitBySize(int size) throws Exception
    {
        boolean strict = DataSet.flowFlag == 0;
        
        try
        {
            name = strings[4];
        	pages.clear();
        	
           	if ( strict )
        	{
	        	if ( source == null ) return;
	        	
	    		// With DataSet.flowFlag zero, size is clamped to 10..1000, so 5 becomes 10 and
	    		// 5000 becomes 1000, and each step moves forward.
	    		size = Math.min(1000, size);
	    		
	    		size = Math.max(10, size);
        	}
	    		
    		// Labels use the slice's own size. With 25 rows and size 10, pages start at 0, 10 and
    		// 20. If the last slice holds 5 rows, its numbers are 21 and 25.
    		for ( int i = 0; i < source.size(); i+= size )
    		{
        		PageEntry pageEntry = new PageEntry(this);

        		pageEntry.source = DatasetOps.slice(source, i, size);
        		
        		pageEntry.text = Integer.toString(i + 1) + "" + Integer.toString(i + pageEntry.source.size());

        		pages.add(pageEntry);
        		
               	// With DataSet.flowFlag nonzero, only the first page is built.
               	if ( !strict ) break;
    		}
        }
        catch (Exception err)
        {
        	ErrorLog.report(err);

			throw err;
        }
		
	} 

    public void splitByRange(String variableName, String type) throws Exception
    {
        boolean strict = DataSet.flowFlag == 0;
        
        try
        {
            name = variableName + "" + type;
        	pages.clear();
        	
        	if ( strict )
	        	if ( source == null ) return;
	        	
    		// Builds one page per distinct value returned. Each page keeps the value in index and
    		// the matching rows as its source, and its label formats the value and row count with
    		// strings[3].
    		ArrayList<Integer> values = DatasetOps.distinctValues(source, variableName, type);

            // An empty list of values leaves pages empty.
            if ( strict )
            	if ( values.size() < 1 ) return;
    		
    		for ( int value : values )
    		{
        		PageEntry pageEntry = new PageEntry(this);

        		pageEntry.index = value;
        		
        		pageEntry.source = DatasetOps.subsetByValue(source, variableName, type, value);
        		
        		pageEntry.text = String.format(strings[3], value, pageEntry.source.size());

        		pages.add(pageEntry);
        		
               	if ( !strict ) break;
    		}
        }
        catch (Exception err)
        {
        	ErrorLog.report(err);

			throw err;
        }
		
	} 

    public DataSet getSource()
    {
        return source;
    }
    
    /**
     * Old pages are dropped when the source changes, so a split method must be called again to
     * rebuild them.
     */
    public void setSource(DataSet value)
    {
        try
        {
		    pages.clear();
		    
            source = value;
            
        }
        catch (Exception err)
        {
            ErrorLog.report( err );
        }

        return;
    }

    private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "" };

		strings = new String[encoded.length];

		for ( int n = 0; n < encoded.length; n++ )
		{
	    	char[] chars = encoded[n].toCharArray();

	    	for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)118 : (char)((i % 5 == 1)  ? (char)38 : (char)((i % 5 == 2)  ? (char)31 : (char)((i % 5 == 3)  ? (char)124 : (char)10)))));
	    	strings[n] = new String(chars).intern();
		}
	}
    
}
