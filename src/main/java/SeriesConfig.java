public class SeriesConfig {

	public int filterCount;
}
