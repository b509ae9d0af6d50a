/**
 * Receives a channel name together with two FileStore values, one passed as data and one as raw.
 */
public interface Callback2 {
	
	public void notify(String channelName, FileStore data, FileStore raw);
	
}
