public enum ColumnType {
	Int
}
