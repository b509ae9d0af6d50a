/**
 * Public-field holder with no behaviour; all three flags start false and the numbers start at
 * zero.
 */
public class Sample2 {
    public DataTable2 source;
    public double weight;
    public String label;
    public String unit;
    public double minValue;
    public double maxValue;
    public int count;
    public boolean visible = false;
    public boolean enabled = false;
    public boolean selected;
}
