public class ChartContainer {
}
