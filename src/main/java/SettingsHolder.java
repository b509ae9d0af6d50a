/**
 * Holds a data set model and a global flag.
 */
public class SettingsHolder {

    /** The data set model. */
    public DataSet model;

    /** A global flag. */
    public static boolean verbose = false;
}
