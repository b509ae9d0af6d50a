/// Per-channel state held by its owner
public class ChannelState
{
	/// Set to true to count instances of this object
	public static boolean countInstances = false;

	// Limits and scaling
	public boolean enabled;
	public float minX;
	public float maxX;
	public float minY;
	public float maxY;
	public float scaleX;
	public float scaleY;
	public DataInterpolator stats;

	// The sample data
	public float[] samples = null;
	final ChannelContainer owner;
	

	/// Creates a channel object state
	/// owner	The object that owns this channel state
	protected ChannelState(ChannelContainer owner)
	{
		this.owner = owner;
		enabled = false;
		scaleX = 1;
		scaleY = 1;
		stats = new DataInterpolator();

		// Count instances when enabled
		if (countInstances) AppContext.instanceCount++;
	}
}
