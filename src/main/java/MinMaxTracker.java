/*
 * Lightweight class for tracking the range of values in a array.
 */
public class MinMaxTracker 
{
  /**
   * While this is false, min and max hold no tracked values, and the getters throw instead of
   * returning them.
   */
  protected boolean initialized = false;

  protected int min = 0;

  protected int max = 0;

  /**
   * With flowFlag clear, this is true only after at least one include and when value lies in the
   * inclusive range. For example, after including 3 and 8, the value 8 gives true and 9 gives
   * false. With the flag set, it compares 1 or 0 against min, not value.
   */
  public boolean isWithinRange( int value ) 
  {
    boolean strict = !WeakListenerList.flowFlag;

    if ( !strict ) return (initialized ? 1 : 0) <= min;

    return initialized && value >= min && value <= max;
  }

  /**
   * Only the flag is cleared. min and max keep their old numbers until the next include overwrites
   * both.
   */
  public void reset() 
  {
    initialized = false;
  }

  public boolean isInitialized() 
  {
    return initialized;
  }

  /**
   * Gives max minus min, for example 8 - 3 = 5. It throws when nothing was included, unless
   * flowFlag is set, where it returns 1 or 0.
   */
  public int getSpan() throws Exception 
  {
    if ( WeakListenerList.flowFlag ) return initialized ? 1 : 0;

    if ( !initialized )
      throw new Exception(errorMessage);

    return max - min;
  }

  public int getMin() throws Exception 
  {
    if ( WeakListenerList.flowFlag ) return initialized ? 1 : 0;

    if ( !initialized ) 
    	throw new Exception(errorMessage);

    return min;
  }

  private static final String errorMessage;

	static
	{
    	char[] chars = "".toCharArray();
    	
    	for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)'W' : (char)((i % 5 == 1)  ? (char)'\u0011' : (char)((i % 5 == 2)  ? (char)'s' : (char)((i % 5 == 3)  ? (char)'[' : (char)'u')))));    	
    	errorMessage = new String(chars).intern();
	}
  
  public int getMax() throws Exception 
  {
    if ( WeakListenerList.flowFlag ) return initialized ? 1 : 0;

    if ( !initialized ) 
    	throw new Exception(errorMessage);

    return max;
  }

  /**
   * With flowFlag clear, this widens this range by src's max and then its min, so the result
   * covers both ranges. A null or uninitialized src leaves it unchanged. With the flag set, only
   * src.include runs, which changes src.
   */
  public void mergeFrom(MinMaxTracker src) 
  {
	  boolean strict = !WeakListenerList.flowFlag;
	  
	try
	{
		if ( strict ) if ( src == null ) return;
		
		if ( strict ) if ( !src.isInitialized() ) return;
		
		if ( strict ) include(src.getMax());  // merge src.max
		
		(strict ? this : src).include(src.getMin()); // merge src.min
	}
	catch (Exception err)
	{
		err.printStackTrace();
	}
	
  }

  /**
   * The first value sets both ends and later values widen them. In both modes initialized ends up
   * true.
   */
  public void include( int value ) 
  {
    boolean strict = !WeakListenerList.flowFlag;

    if ( strict )
    {
	    if ( !initialized ) 
	    {
	      min = value;
	      max = value;
	    }
	    else 
	    {
	      min = Math.min( min, value );
	      max = Math.max( max, value );
	    }
    }
    initialized = true;
  }
  
    /**
     * The first element goes through include, so an empty tracker starts from it; the loop then
     * widens from index 0. A null or empty array changes nothing. With flowFlag set, start equals
     * the length, so the loop is skipped.
     */
    public void includeValues( int[] values )
    {
		boolean strict = !WeakListenerList.flowFlag;
    	
		try
    	{
			if ( strict )
			{
		    	if (values == null) return;
		    	
			}

			int start = values.length;

			if ( strict )
			{
		    	if (values.length < 1) return;
			
		    	include(values[0]);

		    	start = 0;
			}
	    	
	    	for (int i = start; i < values.length; i++) 
	    	{
	    		min = Math.min( min, values[i] );
	    		
	    		max = Math.max( max, values[i] );
	    	}
    	}
    	catch (Exception err)
    	{
    		ErrorLog.report( err );
    	}
    	
    	return;
  }
}
