/**
 * Holds a reference to the session's DataSet, which each setSession call replaces.
 */
public class PagerState {

	protected DataSet session;

	public void setSession(DataSet session) {
		this.session = session;
	}
}
