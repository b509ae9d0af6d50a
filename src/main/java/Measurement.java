/**
 * Groups a double amount with an int length and an int offset.
 */
public class Measurement
{
	public double amount;
    public int length;
    public int offset;

}
