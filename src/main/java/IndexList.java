import java.util.ArrayList;

/**
 * Pairs an index with a growable list of integers and a separate count that starts at zero.
 */
public class IndexList
{
    public IndexList(FontFactory owner, int index)
    {
        this.owner = owner;
        this.values = new ArrayList<>();
        this.count = 0;
        this.index = index;
    }

    public int index;
    public ArrayList<Integer> values;
    public int count;

    final FontFactory owner;
}
