/**
 * Passes a command text to the application database to run; any failure reaches the caller.
 */
public class CommandLine {

	public void execute(String command) throws Exception {
		AppContext.getInstance().database().execute(command);
	}
}
