// A lightweight description of a variable.

public class VariableDef
{
    public String name; // Name of the variable
    public String label;
    public Item type;
    public int length = -999999;
    public Item outputType;
    public int position = -999;
    
    public VariableDef(String name, String label, Item type, int length) 
    {
    	this.name = name;
    	this.label = label;
    	this.type = type;
    	this.length = length;
	}

    
    public VariableDef copy()
    {
    	return new VariableDef(name, label, type, length);
    }

}
