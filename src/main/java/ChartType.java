public enum ChartType {
	FilledOval
}
