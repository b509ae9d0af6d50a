/**
 * Stores long values in a SampleBuffer2 at position count, and advances count only after set
 * succeeds. minValue and maxValue are only stored.
 */
public class Recorder
{	
	final OutputSink owner;
	public int count;
	public SampleBuffer2 buffer;
	public double minValue, maxValue;
	
	public Recorder(OutputSink owner, double minValue, double maxValue)
	{
		this.owner = owner;
		count = 0;
		buffer = new SampleBuffer2();
		this.minValue = minValue; this.maxValue = maxValue;
	}

    public void record(long value)
	{
		try
		{			
			buffer.set(count, value);			
			count++;
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
}
