/**
 * Pairs a Coordinate with a variance value and formats both as text, together with the rounded
 * standard deviation.
 */
public class VarianceResult
{
    public VarianceResult(Coordinate coordinate, double variance)
    {
        source = coordinate;
        this.variance = variance;
    }

    public VarianceResult(VarianceResult varianceresult)
    {
        // The copy shares the same Coordinate object instead of cloning it.
        source = varianceresult.source;
        variance = varianceresult.variance;
    }

    @Override
    public String toString()
    {
        // The last number is the square root of the variance rounded to an int, so a variance of
        // 16.0 prints 16.0 followed by 4; a null source throws here.
        return new String(prefix + source.toString() + "" + variance + "" + (int)Math.round(Math.sqrt(variance)) + "");
    }

    public Coordinate getSource()
    {
        return source;
    }

    public double getVariance()
    {
        return variance;
    }

    private static final String prefix;
    private Coordinate source;
    private double variance;

    // the prefix is kept XOR-encoded and decoded once when the class loads
    static
    {
        char[] chars = "".toCharArray();
        for(int k = 0; k < chars.length; k++)
        {
            int key;
            switch(k % 5)
            {
            case 0:
                key = 84;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 58;
                break;
            }
            // The key repeats every five characters by index.
            chars[k] = (char)(chars[k] ^ key);
        }
        prefix = new String(chars).intern();
    }

}
