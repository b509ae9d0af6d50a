import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Puts the program's working folder back after each test that moved it into a temporary folder. */
public class WorkingDirectoryReset implements AfterEachCallback {

	@Override
	public void afterEach(ExtensionContext context) {
		AppContext.getInstance().workingDirectory = System.getProperty("user.dir");
	}
}
