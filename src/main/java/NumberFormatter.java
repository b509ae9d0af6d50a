/*
 * Static text helpers: number formatting sized to a value range, file-name and number checks by
 * pattern, and splitting of separated text.
 */
import java.util.Locale;

public class NumberFormatter {

	// Formats a value with the decimals its range needs (two significant steps); trim drops trailing zeros.
	public static String format(double value, double range, boolean trim) {
		try {
			// Example: range 0.05 gives log10 -1.3, floor -2, so 4 decimals; range 250 gives 2 - 2
			// = 0. The count is held to 0..8, and a zero, negative or NaN range gives 2.
			int decimals = range > 0 ? Math.max(0, Math.min(8, 2 - (int) Math.floor(Math.log10(range)))) : 2;
			// Locale.ROOT keeps '.' as the decimal point, which the trimming below relies on.
			String text = String.format(Locale.ROOT, "%." + decimals + "f", value);
			if (trim && text.indexOf('.') >= 0)
				text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
			// Example: -0.001 at 2 decimals prints -0.00, which trims to -0 and is shown as 0.
			return text.equals("-0") ? "0" : text;
		} catch (Exception e) {
			ErrorLog.log(e);
			return Double.toString(value);
		}
	}

	public static String format(double value, int decimals) {
		return String.format(Locale.ROOT, "%." + Math.max(0, decimals) + "f", value);
	}

	// A file name: letters, '_', '-' and '.', and digits or spaces where allowed; it must not start with '.' or '-'.
	public static boolean isValidName(String name, boolean allowDigits, boolean allowSpaces) {
		if (name == null || name.isEmpty() || name.charAt(0) == '.' || name.charAt(0) == '-')
			return false;
		// Character.isLetter accepts any Unicode letter, not only ASCII ones.
		for (char c : name.toCharArray())
			if (!(Character.isLetter(c) || c == '_' || c == '-' || c == '.' || allowDigits && Character.isDigit(c) || allowSpaces && c == ' '))
				return false;
		return true;
	}

	// The device names a file may not take on every system.
	public static boolean isReserved(String name) {
		// Only the part before the first dot counts, so con.txt is reserved; matching ignores
		// case.
		String stem = name == null ? "" : name.replaceFirst("\\..*$", "");
		return stem.matches("(?i)con|prn|aux|nul|com[1-9]|lpt[1-9]");
	}

	public static boolean isValidNumber(String text, boolean allowSign, boolean allowFraction, boolean allowExponent) {
		// Example: with all three allowed, -12.5e3 and 7. match, but .5 does not, because a digit
		// must come first.
		String pattern = (allowSign ? "[+-]?" : "") + "\\d+" + (allowFraction ? "(\\.\\d*)?" : "") + (allowExponent ? "([eE][+-]?\\d+)?" : "");
		return text != null && text.matches(pattern);
	}

	public static boolean isPlainInteger(String text) {
		return text != null && text.matches("\\d+");
	}

	// The parts of the text between the separators, each trimmed.
	public static java.util.ArrayList<String> split(String text, char separator) {
		java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
		// The separator is quoted, so characters such as '|' split literally; limit -1 keeps
		// trailing empty parts, so "a, b," gives three parts.
		for (String part : text.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1))
			parts.add(part.trim());
		return parts;
	}

	public static java.util.ArrayList<String> splitBy(String text, char separator) {
		return split(text, separator);
	}

	// The names of a comma-separated header line, trimmed when asked.
	public static java.util.ArrayList<String> splitHeader(String line, boolean trim) {
		java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
		// Limit -1 keeps trailing empty names, so a header ending in a comma yields an empty last
		// name.
		for (String part : line.split(",", -1))
			parts.add(trim ? part.trim() : part);
		return parts;
	}

	// A name without surrounding blanks, inner runs of blanks made single spaces.
	public static String normalize(String name) {
		return name.trim().replaceAll("\\s+", " ");
	}

	// Seconds as h:mm:ss.
	public static String formatDuration(int seconds) {
		// Example: 3725 gives 1:02:05; hours are not wrapped at 24.
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
