/**
 * Fits y = intercept + linearCoef*x + quadraticCoef*x² by least squares. addSample accumulates
 * power sums, solve builds the normal equations from those sums and solves them, and evaluate
 * applies the current coefficients. Because only the sums are kept between calls, samples can be
 * streamed without being stored. reset clears the sums, and solved marks whether the coefficients
 * still match them.
 */
public class QuadraticFit
{
    public double evaluate(double x)
    {
        return intercept + (linearCoef * x) + (quadraticCoef * x * x);
    }

    public void addSample(double x, double y)
    {
        // Each new sample makes the existing coefficients stale until solve runs again.
        solved = false;
        sampleCount++;
        sumX += x;
        sumX2 += x * x;
        sumX3 += x * x * x;
        sumX4 += x * x * x * x;
        sumY += y;
        sumXY += x * y;
        sumX2Y += x * x * y;
    }

    public void reset()
    {
        solved = false;
        sumX = 0.0D;
        sumX2 = 0.0D;
        sumX3 = 0.0D;
        sumX4 = 0.0D;
        sumY = 0.0D;
        sumXY = 0.0D;
        sumX2Y = 0.0D;
        sampleCount = 0;
    }

    public void solve()
    {
        try
        {
            // The coefficients are zeroed first, so if solving throws they read as zero and solved
            // stays false.
            solved = false;
            intercept = 0.0D;
            linearCoef = 0.0D;
            quadraticCoef = 0.0D;
            // In the normal equations each row weights the residual by 1, x and x² in turn, so the
            // matrix holds the sums of x⁰ through x⁴ and the right side holds the sums of y, xy
            // and x²y.
            DoubleMatrix normal = new DoubleMatrix(3, 3);
            normal.data[0][0] = sampleCount;
            normal.data[0][1] = sumX;
            normal.data[0][2] = sumX2;
            normal.data[1][0] = sumX;
            normal.data[1][1] = sumX2;
            normal.data[1][2] = sumX3;
            normal.data[2][0] = sumX2;
            normal.data[2][1] = sumX3;
            normal.data[2][2] = sumX4;
            DoubleMatrix rhs = new DoubleMatrix(3, 1);
            rhs.data[0][0] = sumY;
            rhs.data[1][0] = sumXY;
            rhs.data[2][0] = sumX2Y;
            DoubleMatrix solution = normal.solve(rhs);
            intercept = solution.data[0][0];
            linearCoef = solution.data[1][0];
            quadraticCoef = solution.data[2][0];
            solved = true;
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    public static void runRandomFit()
    {
        int i = GridModel.mode;
        try
        {
            double d = 0.5D;
            double d1 = -3D;
            double d2 = 5D;
            QuadraticFit fit = new QuadraticFit();
            for(int j = 0; j < 100;)
            {
                // x is drawn uniformly from [-20, 20) and y follows 0.5 - 3x + 5x², so x = 2 gives
                // y = 14.5.
                double d3 = -20D + (40D * Math.random());
                double d5 = d + d1 * d3 + d2 * d3 * d3;
                try
                {
                    fit.addSample(d3, d5);
                    j++;
                    if(i != 0)
                        break;
                }
                catch(Exception exception1)
                {
                    throw exception1;
                }
            }

            if(i == 0)
                fit.solve();
            fit.solved = true;
            return;
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
        }
    }

    public double intercept;
    public double linearCoef;
    public double quadraticCoef;
    public int sampleCount;
    public boolean solved;
    public double sumX;
    public double sumX2;
    public double sumX3;
    public double sumX4;
    public double sumXY;
    public double sumX2Y;
    public double sumY;
}
