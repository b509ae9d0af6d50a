/**
 * Holds a float array of length ts, a count that starts at zero, and its SegyExport owner.
 */
public class SampleBuffer
	{
		public int count;
		public float[] values;
		final SegyExport owner;
		
		public SampleBuffer(SegyExport owner, int ts)
		{
			this.owner = owner;
			count = 0;
			values = new float[ts];
		}
	}
