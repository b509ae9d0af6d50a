/**
 * Pairs a mutable name and value with the Catalog that owns them.
 */
public class KeyValue
{
	final Catalog owner;
	public String name;		
	public String value;
	
	public KeyValue(Catalog owner, String name, String value )
	{
		this.owner = owner;
		this.name = name;
		this.value = value;
	}
}
