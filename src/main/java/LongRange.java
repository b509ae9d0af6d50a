public class LongRange
{
  public long start = 0L;

  public long end = 0L;

  public LongRange(long paramLong1, long paramLong2)
  {
    this.start = paramLong1;
    this.end = paramLong2;
  }
}
