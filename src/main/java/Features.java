/*
 * isEnabled is an exact, case-sensitive lookup in a set of feature names.
 */
import java.util.HashSet;

/** The features a licence enables; no licence is installed, so none is enabled. */
public class Features {
	protected HashSet<String> enabled = new HashSet<String>();

	public boolean isEnabled(String name) {
		return enabled.contains(name);
	}
}
