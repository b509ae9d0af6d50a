/** A script file of the data directory, shown for editing. */
public class ScriptTab extends QueryTab {

	public ScriptTab(String name) {
		super(name);
	}
}
