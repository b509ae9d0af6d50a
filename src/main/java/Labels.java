/**
 * Holds three text fields, each set to an empty string, not null, at construction.
 */
public class Labels
{

	public String label, author, notes;

	public Labels()
	{
		label = "";
		author = "";
		notes = "";
	}
	
}
