import java.util.Locale;

public class NumberFormatter {

	// Formats a value with the decimals its range needs (two significant steps); trim drops trailing zeros.
	public static String format(double value, double range, boolean trim) {
		try {
			int decimals = range > 0 ? Math.max(0, Math.min(8, 2 - (int) Math.floor(Math.log10(range)))) : 2;
			String text = String.format(Locale.ROOT, "%." + decimals + "f", value);
			if (trim && text.indexOf('.') >= 0)
				text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
			return text.equals("-0") ? "0" : text;
		} catch (Exception e) {
			ErrorLog.log(e);
			return Double.toString(value);
		}
	}
}
