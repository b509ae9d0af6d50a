/** The program's command line: runs a command, an SQL statement, on the project database. */
public class CommandLine {

	public void execute(String command) throws Exception {
		AppContext.getInstance().database().execute(command);
	}
}
