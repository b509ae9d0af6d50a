/**
 * Stores a cubic polynomial with its input bounds; evaluate computes the polynomial, and isInRange
 * checks an input against the bounds in the way Grid2.mode selects.
 */
public class CubicCurve
{
    public CubicCurve(ParamSource paramsource)
    {
        owner = paramsource;
    }

    public boolean isInRange(double d)
    {
        int i = Grid2.mode;
        boolean flag = d >= lowerBound;
        // In mode 0 both bounds are inclusive: with bounds 2 and 5, the inputs 2 and 5 pass and
        // 5.1 fails.
        if(i == 0)
        {
            if(!flag)
                return false;
            return d <= upperBound;
        }
        return d != lowerBound;
    }

    public double evaluate(double d)
    {
        // With constant 1, linearCoef 2, quadraticCoef 0 and cubicCoef 1, d = 2 gives 1 + 4 + 0 +
        // 8 = 13.
        return constant + (linearCoef * d) + (quadraticCoef * d * d) + (cubicCoef * d * d * d);
    }

    public double cubicCoef;
    public double constant;
    public double linearCoef;
    public double lowerBound;
    public double maxHeight;
    public double minHeight;
    public double quadraticCoef;
    public double upperBound;

    final ParamSource owner;
}
