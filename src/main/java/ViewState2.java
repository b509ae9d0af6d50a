public class ViewState2 {

	protected DataSet session;

	public void setSession(DataSet session) {
		this.session = session;
	}
}
