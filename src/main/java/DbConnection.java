/*
 * Opens a JDBC connection for a named database by joining a prefix, the name and a fixed suffix
 * into a URL. It then turns off auto-commit, so changes wait for an explicit commit. The URL parts
 * and the error dialog text come from the interned char-array table. A failure never reaches the
 * caller: the constructor prints the stack trace, shows an error dialog and ends the process.
 */
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class DbConnection extends BaseConnector {

    /**
     * Indexes used below: 1 and 3 are the two URL prefixes, 0 is the URL suffix, 4 is the dialog
     * message and 2 is the start of the dialog title.
     */
    private static final String[] strings = new String[] {
        
        (new String(
            (new char[] {
                67,
                29,
                106,
                85,
                66,
                69,
                31,
                92,
                116,
                74
            }))).intern(),
     
        
        (new String(
            (new char[] {
                22,
                17,
                35,
                50,
                74,
                77,
                30,
                87
            }))).intern(),
     
        
        (new String(
            (new char[] {
                113,
                86,
                53,
                50,
                119
            }))).intern(),
     
        
        (new String(
            (new char[] {
                7,
                18,
                38,
                62,
                71,
                66,
                80,
                19,
                83
            }))).intern(),
     
        
        (new String(
            (new char[] {
                10,
                84,
                37,
                108,
                4,
                45,
                102,
                105,
                102,
                88,
                31,
                84,
                6,
                26,
                26,
                3,
                49,
                42,
                1,
                90,
                105,
                100,
                83,
                50,
                80,
                118,
                66,
                85,
                65,
                7,
                70,
                12,
                66,
                3,
                55,
                21,
                0,
                27,
                106,
                2,
                73,
                32,
                33,
                105,
                0,
                4,
                17,
                17,
                5,
                65
            }))).intern()
    };

    


    public DbConnection(boolean pbIsNew, String pDbName) throws Exception {

        super();

        try {
            // Open the database connection

            if (DebugFlags3.debug || pbIsNew) {
                urlPrefix = strings[1];
            } 
            // When debug is off, exactly one branch runs: new databases get prefix 1 and existing
            // ones get prefix 3. With debug on, both branches run and prefix 3 wins.
            if (DebugFlags3.debug || !pbIsNew) {
                urlPrefix = strings[3];
            }

            // urlPrefix, dbName, url, connection and connected are not declared here and are
            // inherited from BaseConnector.
            dbName = pDbName;
            url = urlPrefix + pDbName;

            url = url + strings[0];

            connection = DriverManager.getConnection(url);
            connection.setAutoCommit(false);

            // Reached only when the connection opened and auto-commit was turned off.
            connected = true;

        }
        catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null, strings[4], 
                        strings[2] + 
                        pDbName, JOptionPane.ERROR_MESSAGE);
            // Exit status 1 stops the whole program, so no caller ever holds a half-built
            // connector.
            System.exit(1);
        }
    }
}
