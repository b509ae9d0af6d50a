/*
 * A JUnit extension that sets the shared working directory back to user.dir after every test, so a
 * test's directory change does not carry over.
 */
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

public class WorkingDirectoryReset implements AfterEachCallback {

	@Override
	public void afterEach(ExtensionContext context) {
		AppContext.getInstance().workingDirectory = System.getProperty("user.dir");
	}
}
