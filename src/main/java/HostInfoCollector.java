public class HostInfoCollector {

	public static boolean flowFlag = false;
}
