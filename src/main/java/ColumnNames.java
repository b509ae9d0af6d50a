/** Names of numbered columns: a blank (hidden) stem followed by the number. */
public class ColumnNames {
	/**
	 * Every public name method delegates here, so each returns the decimal text of its index; for
	 * example, meter(7) returns "7", and a change here changes all of them together.
	 */
	protected static String name(int index) {
		return Integer.toString(index);
	}

	public static String amplitude(int index) {
		return name(index);
	}

	public static String errorColumn(int index) {
		return name(index);
	}

	public static String fmReading(int index) {
		return name(index);
	}

	public static String forIndex(int index) {
		return name(index);
	}

	public static String getName(int index) {
		return name(index);
	}

	public static String layerName(int index) {
		return name(index);
	}

	public static String levelColumn(int index) {
		return name(index);
	}

	public static String luminosityColumn(int index) {
		return name(index);
	}

	public static String meter(int index) {
		return name(index);
	}

	public static String meterTotal(int index) {
		return name(index);
	}

	public static String nameAt(int index) {
		return name(index);
	}

	public static String nameOf(int index) {
		return name(index);
	}

	// The name of the column whose number the field holds.
	public static String nameFrom(javax.swing.JTextField field) {
		// The field must hold a decimal integer, with surrounding spaces allowed, so " 42 " gives
		// "42". Any other text makes Integer.parseInt throw NumberFormatException, which reaches
		// the caller.
		return name(Integer.parseInt(field.getText().trim()));
	}

	public static String offset(int index) {
		return name(index);
	}

	public static String positionColumn(int index) {
		return name(index);
	}

	public static String radius(int index) {
		return name(index);
	}

	public static String resultColumn(int index) {
		return name(index);
	}

	public static String rmReading(int index) {
		return name(index);
	}

	public static String seriesName(int index) {
		return name(index);
	}

	public static String timestamp(int index) {
		return name(index);
	}

	public static String toleranceColumn(int index) {
		return name(index);
	}

	public static String valueColumn(int index) {
		return name(index);
	}

	// The kinds of the files that TabbedSplitPane opens, by their extension.
	public static final String QUERY = "sql";
	public static final int QUERY_COLUMNS = 1000000;
	public static final String SCRIPT = "js";
}
