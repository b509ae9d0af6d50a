/*
 * Element that holds a single DataSet page. setPage stores the set and, for each valid sample,
 * copies its slice into a float array, adds that array to a buffer and sets it back as the slice's
 * data. The page is exposed only at index 0 of getPage, checkSource and getLabel, matching a
 * channel count of one. The static skipChecks flag cuts short both the copy loop and the source
 * check.
 */
import javax.swing.JComponent;

public class LayerSource extends BaseElement implements ElementContract  {
    protected BufferList buffer = new BufferList();
    protected DataSet source = null;
    protected float[] values = null;
  
    /**
     * Shared by all instances: when set, setPage stops at its first sample and checkSource answers
     * from the low bit of the index.
     */
    public static boolean skipChecks;

    public LayerSource() {
        try {
            caption = strings[5];
            description = strings[3];
            category = strings[4];
            locked = true;           
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }
    
    @Override public boolean isCancelled() { return false; }
    
    @Override public void refresh() { }
    
    protected void setPage(DataSet sourceData) throws Exception {
        try {
            this.source = sourceData;
            for (int i=0; i<sourceData.size(); i++) {
                Sample currSample = sourceData.get(i);
                // Checked for each sample, after source has already been stored, so with the flag
                // set the page is still returned by getPage.
                if (skipChecks) return;
                if (!currSample.isValid()) continue;
                
                Slice currSlice = currSample.getSlice();
                // * Copy slice to buffer
                if (values == null) {
                    values = new float[currSlice.getLength()];
                } else
                if (values.length != currSlice.getLength()) {
                    values = new float[currSlice.getLength()];
                }
                currSlice.copyTo(values);
                
                // * Put on buffer
                buffer.add(values);
                // * Save sample
                currSlice.setData(values, values.length);
            }
        } catch (Exception e) {
            // Failures are logged and mark the element invalid with the message, instead of
            // reaching the caller.
            ErrorLog.log(e);
            valid = false;
            lastError = e.getMessage();
        }
    }

    public void accept(Object data) { }

    @Override public String getTitle() { return strings[2]; }

    public int getChannelCount() { return 1; }

    public boolean checkSource(int idx) throws Exception {
        // With skipChecks set, odd indices report true and even ones false; e.g. 3 gives true, 2
        // gives false.
        if (skipChecks) return (idx & 0x0001) != 0;
        
        switch (idx) {
        // Only index 0 exists; it reports true once setPage has stored a non-null source.
        case 0: return source != null;
        }
        return false;
    }

    public String getLabel(int idx) throws Exception {
        switch (idx) {
        case 0: return strings[1];
        }
        // Any index other than 0 falls back to the first table entry.
        return strings[0];
    }

    @Override
    public DataSet getPage(int idx) throws Exception {
        switch (idx) {
        case 0: return source;
        }
        return null;
    }

    @Override
    public JComponent createComponent() throws Exception {
        return null;
    }
    
    private static final String[] strings;
    // Decodes the XOR-masked string table
    static {
        String raw[] = { "", "", "", "", "", "" };
        for (int n=0; n<raw.length; n++) {
            char[] c = raw[n].toCharArray();
            for (int p=0; p<c.length; p++) {
                switch (p % 5) {
                    case 0: c[p] ^= 24; break;
                    case 1: c[p] ^= 17; break;
                    case 2: c[p] ^= 74; break;
                    case 3: c[p] ^= 5; break;
                    default: c[p] ^= 1; break;
                }
            }
            raw[n] = new String(c).intern();
        }
            
        strings = raw;
    }

}
