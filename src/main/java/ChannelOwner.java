public class ChannelOwner {

	public static int flag;

	public int maxRecords;
	public int recordSize;
}
