/**
 * Holds an int position tied to the DataFile that owns it.
 */
public class ReaderPosition 
{
    public int position;

	final DataFile owner;
	
    protected ReaderPosition(DataFile owner) 
    { 
    	this.owner = owner;
    }
	
}
