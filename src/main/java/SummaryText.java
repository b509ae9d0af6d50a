/**
 * Builds display text for an axis. The text is the axis caption, optionally followed by a
 * formatted value and a point number at the record index taken from the context. When RecordState
 * is enabled, acceleration is used and the index is checked against the primary count. Otherwise
 * velocity is used and the index is checked against the secondary count. Separators and the number
 * format come from strings, which is filled at class load.
 */
public class SummaryText
{
	Axis source;
	Caption text;
	ChartContext context;
    private static final String[] strings;
    
    // Decode the XOR-masked string table
    static 
    {
    	// Five slots are filled in order by the same XOR loop as the other string tables.
    	String[] decoded = new String[5];
    	String temp = "";
    	char[] tempChars;
    	int i = 0;
		int strNum = -1;
		while (true)
    	{
    		tempChars = temp.toCharArray();
    		for (i = 0; i < tempChars.length; i++)
    		{
    			switch (i % 5)
    			{
    			case 0: tempChars[i] = (char)(tempChars[i] ^ 'a');
    			        break;
	    		case 1: tempChars[i] = (char)(tempChars[i] ^ '>');
	                    break;
	    		case 2: tempChars[i] = (char)(tempChars[i] ^ 0xf);
	    		        break;
	    		case 3: tempChars[i] = (char)(tempChars[i] ^ 'D');
	    		        break;
	    		default: tempChars[i] = (char)(tempChars[i] ^ '_');
	    		         break;
    			}
    		}
    	    temp = new String(tempChars).intern();
	    	// Starting from -1, the default branch fills slot 0, cases 0 to 2 fill slots 1 to 3,
	    	// and case 3 fills slot 4 and ends the loop.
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
	    		break;
	    	default:
	    		decoded[0] = temp;
	    		temp = "";
	    		strNum = 0;
	    		continue;
	    	}	    	
	    	break;
    	}
    	strings = decoded;
    }
    
    public SummaryText(Axis source, ChartContext context)
    {
    	this.context = context;
    	this.source = source;
    	text = source.getCaption();
    }
    
    public Axis getSource() { return source; }
    
    @Override
    public String toString()
    {
    	try
		{
    	    RecordState display_options = context.getRecordState();
    	    
    	    if (display_options.enabled)
    	    {
    	    	int count = context.getPrimaryCount();
    	    	// The index must lie in [0, count): with count 10, an index of 10 or -1 falls
    	    	// through to the bare caption.
    	    	if ((display_options.index >= 0) && (display_options.index < count))
    	    	{
				   double accelerationSPS = source.getAcceleration(display_options.index);
				   int AP = source.getAccelerationPoint(display_options.index);
				   // strings[2] is the format applied to the double, and strings[3] separates it
				   // from the caption. The acceleration branch uses strings[1] before the point
				   // number, while the velocity branch uses strings[4].
				   return text.toString() + strings[3] + String.format(strings[2], accelerationSPS) + strings[1] + Integer.toString(AP);
    	    	}
    	    }
    	    else
    	    {
    	    	int count = context.getSecondaryCount();
    	    	if ((display_options.index >= 0) && (display_options.index < count))
    	    	{
    	    		double velocitySPS = source.getVelocity(display_options.index);
    	    		int VP = source.getVelocityPoint(display_options.index);
    	    		return text.toString() + strings[3] + String.format(strings[2], velocitySPS) + strings[4] + Integer.toString(VP);
    	    	}
    	    }
    	    
    	    return text.toString();    	 
		}
    	
    	catch (Exception e)
    	{
    		ErrorLog.log(e);	
    	}
    	
    	// This is reached only after an exception has been logged, and it returns strings[0]
    	// instead of the caption.
    	return strings[0];
    	
    }
}
