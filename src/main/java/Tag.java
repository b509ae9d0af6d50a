/**
 * Pairs an index and a name with the Model that owns it.
 */
public class Tag{
	final Model owner;
	public int index;
	public String name;
	
	public Tag(Model owner, int index, String str){
		this.owner = owner;
		this.index = 0;
		this.name = "";
		
		this.index = index;
		this.name = str;
		
	}
}
