import java.sql.DriverManager;

import javax.swing.JOptionPane;

/*
 * Opens a JDBC connection to a named database, with auto-commit turned off.
 */
public class DatabaseConnector extends BaseConnector {
	
	// Construct and open a connection to a database; on failure an error dialog is shown and the program exits.
	public DatabaseConnector(boolean isSource, String databaseName) throws Exception {
		super();
		try {
			urlPrefix = isSource ? strings[4] : strings[3];
			this.databaseName = databaseName;
			url = urlPrefix + this.databaseName;
			url += strings[0];
			System.out.println(strings[2] + url);
			connection = DriverManager.getConnection(url);
			connection.setAutoCommit(false);
			connected = true;
		} 
		catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, strings[5], strings[1] + databaseName, JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	private static final String[] strings;

	static {
		// Each entry is stored XOR-encoded with a repeating five-value key.
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
