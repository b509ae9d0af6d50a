import java.util.ArrayList;

public class IndexList
{
    public IndexList(FontFactory frfontfactory, int i)
    {
        this.owner = frfontfactory;
        this.values = new ArrayList<>();
        this.count = 0;
        this.index = i;
    }

    public int index;
    public ArrayList<Integer> values;
    public int count;

    final FontFactory owner;
}
