/**
 * A query tab under another type name; it loads its file the same way.
 */
public class ScriptTab extends QueryTab {

	public ScriptTab(String name) {
		super(name);
	}
}
