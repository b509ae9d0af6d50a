import java.util.LinkedHashMap;

/** Values kept by name. */
public class ValueStore {

	protected LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
}
