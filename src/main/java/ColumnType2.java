public enum ColumnType2 {
	FilledOval
}
