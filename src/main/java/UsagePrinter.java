public class UsagePrinter
{

	private static final String heading;
    public static final String title;
    public static final String subtitle;
    public static final String footer;
	public static String[] allLines;
	
	static
	{
		
	    char[] chars;
	    
	    chars = "".toCharArray();

	    for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)'u' : (char)((i % 5 == 1)  ? (char)'\u0007' : (char)((i % 5 == 2)  ? (char)'j' : (char)((i % 5 == 3)  ? (char)'\u0015' : (char)'h')))));    	
	    heading = new String(chars).intern();        
	    chars = "".toCharArray();

	    for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)'u' : (char)((i % 5 == 1)  ? (char)'\u0007' : (char)((i % 5 == 2)  ? (char)'j' : (char)((i % 5 == 3)  ? (char)'\u0015' : (char)'h')))));    	
	    title = new String(chars).intern();        
	    chars = "".toCharArray();

	    for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)'u' : (char)((i % 5 == 1)  ? (char)'\u0007' : (char)((i % 5 == 2)  ? (char)'j' : (char)((i % 5 == 3)  ? (char)'\u0015' : (char)'h')))));    	
	    subtitle = new String(chars).intern();        
	    chars = "".toCharArray();

	    for ( int i = 0; i < chars.length; i++ ) chars[i] = (char)(chars[i] ^ (char)((i % 5 == 0)  ? (char)'u' : (char)((i % 5 == 1)  ? (char)'\u0007' : (char)((i % 5 == 2)  ? (char)'j' : (char)((i % 5 == 3)  ? (char)'\u0015' : (char)'h')))));    	
	    footer = new String(chars).intern();

		
	    allLines = new String[] {subtitle ,footer, title};
        
     }
	
	public static void printUsage()
	{
		boolean strict = !HostInfoCollector.flowFlag;
		
		System.out.println();
		
		System.out.println(heading);
		
		for (int i = 0; i < allLines.length; i++)
		{
			System.out.println(allLines[i]);

			if ( !strict ) return;
		}
		
		System.out.println();
		
	}
	
}
