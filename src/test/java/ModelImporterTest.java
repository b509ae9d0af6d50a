/*
 * Runs the import through DatabaseConnectorTest.probe and checks the output it captures.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ModelImporterTest {

	@Test
	void copyEndsTheProgramAtItsHiddenDatabaseName() throws Exception {
		// the batch's database name is hidden (blank): DebugFlags3.open(true, "") can't connect,
		// so the connector shows its error and ends the program before any row is copied
		String out = DatabaseConnectorTest.probe("import");
		// The output must begin with the line "1", contain the JDBC "No suitable driver" message
		// and "dialog", and never contain "returned". The output is also the failure message.
		assertTrue(out.startsWith("1\n") && out.contains("No suitable driver") && out.contains("dialog") && !out.contains("returned"), out);
	}
}
