/*
 * Keeps named values in a map that preserves insertion order.
 */
import java.util.LinkedHashMap;

public class ValueStore {

	protected LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
}
