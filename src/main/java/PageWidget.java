/*
 * Holds a single data set on channel 0 and exposes it through getPage, hasPage and describe.
 * setPage stores the data set, checks it with Normalizer and records a failure in loaded and
 * status; unless AppContext.runLevel is 0 it then flips the shared Flags.toggle. While
 * Flags.toggle is set, hasPage answers by the channel's low bit instead of by the stored page, so
 * each setPage call can change later hasPage results for every instance. The element cannot be
 * closed and has no Swing component of its own.
 */
import javax.swing.JComponent;

/**
 * An element that holds a dataset.
 */
public class PageWidget extends BaseElement implements ElementContract {
    /**
     * The element's content.
     */
    protected DataSet currentPage = null;

    /**
     * Constructor.
     */
    public PageWidget() {
        // Title, type name and category come from the string table; ready is set only if those
        // three assignments succeed.
        try {
            this.title = strings[5];
            this.typeName = strings[4];
            this.category = strings[3];
            this.ready = true;

        } catch (Exception err2) {
            ErrorLog.report(err2);
        }

    }

    /**
     * Gets the display name of this element.
     */
    @Override
    public String getLabel() {
        return strings[2];
    }

    /**
     * Ignores events; nothing is updated in response.
     */
    public void onEvent(Object source) {

    }

    @Override
    public void reset() {
    }

    @Override
    public boolean canClose() {
        // Always false, whatever the element holds.
        return false;
    }

    /**
     * Always fails; this element has no component of its own.
     */
    @Override
    public JComponent createComponent() throws Exception {
        // The exception is reported to ErrorLog and then rethrown, so callers see it as well.
        try {
            throw new Exception(strings[1]);

        } catch (Exception err1) {
            ErrorLog.report(err1);
            throw err1;
        }

    }

    protected void setPage(DataSet ds) throws Exception {
        // The flag is captured on entry, and the final assignment negates this captured value.
        boolean toggle = Flags.toggle;
        try {
            this.currentPage = ds;
            boolean loaded = Normalizer.isValid(this.currentPage);
            // With toggle false, an invalid page clears loaded and sets status; with toggle true,
            // status is set whatever the validity and loaded is left unchanged.
            if (toggle
                    || !loaded) {
                if (!toggle) {
                    this.loaded = false;
                }
                status = strings[0];
            }
        } catch (Exception err1) {
            // A failure during validation keeps the new page stored, clears loaded and uses the
            // exception message as status.
            ErrorLog.report(err1);
            this.loaded = false;
            status = err1.getMessage();
        }

        // At run level 0 the shared flag is never flipped.
        if (AppContext.runLevel == 0)

            return;

        Flags.toggle = !toggle;
    }

    /**
     * Gets the type of this element.
     */
    public int getType() {
        return 1;
    }

    /**
     * Return true if this element has a page available for the specified channel.
     */
    public boolean hasPage(int channel) throws Exception {
        try {
            int value = channel;
            // With Flags.toggle set any odd channel reports a page, e.g. 1 and 3 give true and 0
            // gives false; otherwise only channel 0 does, and only once a page is stored.
            if (Flags.toggle)
                try {
                    return (value & 1) == 1;
                } catch (Exception err1) {
                    throw err1;
                }
            try {
                if (value == 0) {
                    return this.currentPage != null;
                }
            } catch (Exception err2) {
                throw err2;
            }
        } catch (Exception err3) {
            throw err3;
        }

        return false;
    }

    /**
     * Gets a user friendly description of the specified channel.
     */
    public String describe(int channel) throws Exception {
        try {
            // Channel 0 has its own description; every other channel shares one.
            if (channel == 0) {
                return strings[7];
            }
        } catch (Exception err1) {
            throw err1;
        }

        return strings[6];
    }

    /**
     * Gets the dataset representing the specified channel.
     */
    @Override
    public DataSet getPage(int channel) throws Exception {
        try {
            // Only channel 0 holds data; any other channel yields null, as does channel 0 before
            // setPage.
            if (channel == 0) {
                return this.currentPage;
            }
        } catch (Exception err1) {
            throw err1;
        }

        return null;
    }

    private static final String[] strings = new String[8];
    // Builds the string table by xor-decoding each entry.
    static {
        // Fills all eight entries in index order 0 to 7, xor-ing each character with a mask chosen
        // by its position modulo 5.
        int index = 0;
        String chunk = "";
        int key = -1;
        while (true) {
            char[] chars = chunk.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 119;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            String decoded = new String(chars).intern();

            switch (key) {
            case 0:
                strings[index] = decoded;
                index = 2;
                chunk = "";
                key = 1;
                continue;
            case 1:
                strings[index] = decoded;
                index = 3;
                chunk = "";
                key = 2;
                continue;
            case 2:
                strings[index] = decoded;
                index = 4;
                chunk = "";
                key = 3;
                continue;
            case 3:
                strings[index] = decoded;
                index = 5;
                chunk = "";
                key = 4;
                continue;
            case 4:
                strings[index] = decoded;
                index = 6;
                chunk = "";
                key = 5;
                continue;
            case 5:
                strings[index] = decoded;
                index = 7;
                chunk = "";
                key = 6;
                continue;
            case 6:
                strings[index] = decoded;
                break;
            default:
                strings[index] = decoded;
                index = 1;
                chunk = "";
                key = 0;
                continue;
            }
            break;
        }

    }
}
