/**
 * One page of a Paginator: its data subset, label and value index, which defaults to -999.
 */
public class PageEntry
{
    public DataSet source;
    public String text;
    public int index;
    final Paginator owner;
    public PageEntry(Paginator owner)
    {
    	this.owner = owner;
        source = null;
        text = "";
        index = -999;
    }
}
