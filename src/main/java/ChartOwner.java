public class ChartOwner {
}
