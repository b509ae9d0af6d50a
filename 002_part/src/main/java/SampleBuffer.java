public class SampleBuffer
	{
		public int count;
		public float[] values;
		final SampleStore owner;
		
		public SampleBuffer(SampleStore owner, int ts)
		{
			this.owner = owner;
			count = 0;
			values = new float[ts];
		}
	}
