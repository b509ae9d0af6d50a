/**
 * Base for float filters: subclasses implement adjust, and disable clears the enabled flag, which
 * this class never sets back to true.
 */
public abstract class Filter2 
{
	public static boolean debugMode = false;
	protected boolean enabled = true;
		
	public boolean isEnabled()
	{
		return enabled;
	}

	public void disable()
	{
		this.enabled = false;
	}
	 	
	public abstract float adjust(float v);
}
