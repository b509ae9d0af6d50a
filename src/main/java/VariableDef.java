// A lightweight description of a variable.

public class VariableDef
{
    public String name; // Name of the variable
    public String label;
    public ColumnType type;
    /**
     * length and position keep -999999 and -999 until assigned, and the constructor sets only
     * length.
     */
    public int length = -999999;
    public ColumnType outputType;
    public int position = -999;
    
    public VariableDef(String name, String label, ColumnType type, int length) 
    {
    	this.name = name;
    	this.label = label;
    	this.type = type;
    	this.length = length;
	}

    
    /**
     * The copy carries name, label, type and length. outputType is null and position is back to
     * -999.
     */
    public VariableDef copy()
    {
    	return new VariableDef(name, label, type, length);
    }

}
