/**
 * Mutable pair of long bounds set by the constructor; nothing checks that start is at most end.
 */
public class LongRange
{
  public long start = 0L;

  public long end = 0L;

  public LongRange(long start, long end)
  {
    this.start = start;
    this.end = end;
  }
}
