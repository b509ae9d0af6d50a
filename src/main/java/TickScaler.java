public class TickScaler
{
  // Picks a step of 1, 2 or 5 times a power of ten so that the range spans
  // roughly the requested number of steps (clamped to 5..100).
  public static double niceStep(double range, int steps)
  {
    boolean flag = LayoutUtil.flag;
    try
    {
      int i = Math.max(Math.min(steps, 100), 5);
      int j = i * 2;
      int k = i / 2;
      double d = Math.max(0.01D, range);
      double f = 0.01D;
      int m = (int)(d / f);
      while (m > j)
      {
        f *= 10.0D;
        m = (int)(d / f);
        if (flag) {
          return f;
        }
      }
      if (m > k) {
        return f;
      }
      if (!flag)
      {
        f /= 2.0D;
        m = (int)(d / f);
        if (m > k) {
          return f;
        }
      }
      return f / 2.5D;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      double d1 = range / 5.0D;
      if (AppContext.counter != 0) {
        LayoutUtil.flag = !flag;
      }
      return d1;
    }
  }
}
