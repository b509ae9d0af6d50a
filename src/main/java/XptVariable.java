/**
 * Metadata of a single variable, written out as a 40-byte descriptor record.
 */
public class XptVariable
{
	/**
	 * Zero-based; writeRecord writes index + 1, so index 6 appears as 7.
	 */
	public int index = 0;
    public ColumnType type = ColumnType.Int;

    public Justification justification = Justification.None;
    
    public int width = 0;
    
    /**
     * format and label both start as strings[0], which toString also returns when formatting
     * fails.
     */
    public String format = strings[0];
    public String label = strings[0]; 

    public ColumnType storedType = ColumnType.Int;
    public int precision = 0;
    
    public ColumnType nativeType = ColumnType.Int;

    public boolean flagged = false;
    public boolean visible = true;

    public double scaleFactor;
    
    protected String comment = "";
    
    protected String unit = "";
	
    // Fills 40 bytes from offset with the value type, the label, the position and the storage size.
    public void writeRecord(byte[] record, int offset)
    {
    	boolean strict = RecordFlags.flowFlag == 0;
    	
    	try
    	{
	    	byte[] buffer;
	    	
	    	// Blanking all 40 bytes first leaves a space in every byte that the later copies do
	    	// not reach.
	    	for ( int i = 0; i < 40; i++ )
	    	{
	    		record[offset + i] = (byte)' ';
	    		
	    		if ( !strict ) break;
	    	}

	    	String valueType = format;
	    	if ( strict )
	    	{
		    	// Matching ignores case, and a format that equals none of the four table entries
		    	// is written unchanged.
		    	if ( format.equalsIgnoreCase(strings[9]) )
		    		valueType = strings[12];
		    	if ( format.equalsIgnoreCase(strings[5]) )
		    		valueType = strings[4];
		    	if ( format.equalsIgnoreCase(strings[3]) )
		    		valueType = strings[2];
		    	if ( format.equalsIgnoreCase(strings[13]) )
		    		valueType = strings[10];
	    	}
	    	else if ( format.equalsIgnoreCase(strings[9]) )
	    		valueType = strings[10];
	
	    	// getBytes uses the platform default charset, so a character outside ASCII may take
	    	// more than one byte.
	    	buffer = valueType.getBytes();
	    	
	    	for ( int i = 0; i < buffer.length; i++ )
	    	{
	    		record[offset + i] = buffer[i];
	    		
	    		if ( !strict ) break;
	    	}
	    	
	    	// A copy cut short skips the step that follows it.
	    	if ( strict || buffer.length == 0 )
	    	{
		    	offset += 4;
		    	
		    	record[offset - 1] = ' ';
		
		    	buffer = label.getBytes();
	    	}
	    	
	    	// At most 21 label bytes are copied, so a long label is cut before it reaches byte 25.
	    	for ( int i = 0; i < buffer.length && i < 21; i++ )
	    	{
	    		record[offset + i] = buffer[i];
	    		
	    		if ( !strict ) break;
	    	}
	    	
	    	if ( strict || buffer.length == 0 )
	    	{
		    	offset += 22;
		    	
		    	record[offset - 1] = ' ';
	    	}
	    	
	    	String s = Integer.toString(index + 1);
	    	
	    	buffer = s.getBytes();
	    	
	    	for ( int i = 0; i < buffer.length; i++ )
	    	{
	    		record[offset + i] = buffer[i];
	    		
	    		if ( !strict ) break;
	    	}
	    	
	    	if ( strict || buffer.length == 0 )
	    		offset += 5;
	    	
	    	// If type is none of Int, Float, Short or FloatIBM, s still holds the position text,
	    	// so those digits are written again from byte 31.
	    	if ( strict )
	    	{
		        if ( type == ColumnType.Int )
		        	s = strings[7];
		  
		        if ( type == ColumnType.Float )
		        	s = strings[11];
		        
		        if ( type == ColumnType.Short )
		        	s = strings[6];
		        
		        if ( type == ColumnType.FloatIBM )
		        	s = strings[8];
		    }
	    	else if ( type == ColumnType.Int )
	    		s = strings[8];

	    	buffer = s.getBytes();
	    	
	    	for ( int i = 0; i < buffer.length; i++ )
	    	{
	    		record[offset + i] = buffer[i];
	    		
	    		if ( !strict ) break;
	    	}
    	}
    	catch (Exception err )
    	{
    		err.printStackTrace();
    	}
    	
    	return;
    }
    
    @Override
    public String toString()
    {
    	try
    	{
    		// Formats format and label with the pattern strings[1]. A formatting exception is
    		// swallowed and gives strings[0].
    		return String.format(strings[1], format, label);
    	}
    	catch (Exception err )
    	{
    	}
    	
    	return strings[0];
    }

    private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

		strings = new String[encoded.length];

		for ( int n = 0; n < encoded.length; n++ )
		{
	    	char[] chars = encoded[n].toCharArray();

	    	for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)41 : (char)((i % 5 == 1)  ? (char)69 : (char)((i % 5 == 2)  ? (char)60 : (char)((i % 5 == 3)  ? (char)16 : (char)67)))));
	    	strings[n] = new String(chars).intern();
		}
	}
}
