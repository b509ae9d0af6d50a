/**
 * A plain holder for a report's key, contact details and a save switch.
 */
public class Report {

	public String key;
	public String name;
	public String title;
	public String email;
	public String phone;
	public boolean saveEnabled;
}
