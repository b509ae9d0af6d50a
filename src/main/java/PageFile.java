/*
 * Reads a paged sample store made of an index file and a data file under a common base path. The
 * constructor reads the index into a list and into a map keyed by page x and y. It sets loaded
 * only when both files exist, the index starts with 1000 and every record reads without error.
 * drawPage finds a page through that map and reads its fixed-size records from the data file in
 * one block. It turns each record into a Sample on the given DataSet, reusing one float array
 * across records.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PageFile {

    /**
     * Filled only after the whole index has been read, so a partial read leaves hasPage false for
     * every page.
     */
    protected IndexMap<PageRecord> pageIndex;
    protected ArrayList<PageRecord> pageList;
    protected String basePath;
    protected String dataPath;
    protected String indexPath;
    protected boolean loaded;
    /**
     * Byte size of one record slot in the data file; a page's block starts at firstRecord ×
     * pageSize.
     */
    protected int pageSize;
    protected int pageCount;
    /**
     * Reused for each record's decoded samples and grown when a record holds more samples than it
     * can fit.
     */
    protected float[] scratch;

    /**
     * Index 0 and 1 are the data and index file suffixes, 2 is the file access mode, 3 and 4 are
     * the id column's arguments and 5 is the mismatch error message.
     */
    private static final String[] strings = new String[] {
        
        (new String(
            (new char[] {
                60,
                11,
                16,
                6,
                39,
                63,
                23,
                12,
                65,
                30,
                13,
                0,
                55,
                0
            }))).intern(),
     
        
        (new String(
            (new char[] {
                58,
                10,
                22,
                93
            }))).intern(),
     
        
        (new String(
            (new char[] {
                5,
                93,
                28,
                25,
                65
            }))).intern(),
     
        
        (new String(
            (new char[] {
                48,
                123,
                95,
                26,
                116
            }))).intern(),
     
        
        (new String(
            (new char[] {
                63,
                92,
                87
            }))).intern(),
     
        
        (new String(
            (new char[] {
                7,
                82,
                88,
                44,
                85,
                84,
                88,
                55,
                100,
                32
            }))).intern()
    };

    


    public PageFile(String pBasePath) {

        

        super();
        pageIndex = new IndexMap<PageRecord>();
        pageList = new ArrayList<PageRecord>();
        basePath = "";
        dataPath = "";
        indexPath = "";
        loaded = false;
        scratch = new float[1000];

        RandomAccessFile lFile = null;
        try {
        basePath = pBasePath;
        dataPath = basePath + "" + strings[0];
        indexPath = basePath + "" + strings[1];

        // Missing files are not an error: the object just stays unloaded and empty.
        boolean lbStop = false;

        if (!FileUtil.exists(dataPath)) {
            lbStop = true;
        }
        if (!lbStop && !FileUtil.exists(indexPath)) {
            lbStop = true;
        }
        if (!lbStop) {
            lFile = new RandomAccessFile(indexPath, strings[2]);
                // The index header is four ints: the magic number, page count, page size, then the
                // number of page records that follow.
                int lnMagicNumber = lFile.readInt();
                if (lnMagicNumber == 1000) {
                    pageCount = lFile.readInt();
                    pageSize = lFile.readInt();
                    int lnRecordsToFollow = lFile.readInt();
                    
                    int i = 0;
                    do {
                    if (i >= lnRecordsToFollow) {break;}
                    
                        pageList.add(new PageRecord(lFile));
                        i++;
                    } while (true);
    
                    lFile.close();
                    for (PageRecord lPage : pageList) {
                        pageIndex.put(lPage, lPage.pageX, lPage.pageY);
                    }
                    loaded = true;
                }
                else {
                    // Any other magic number leaves the object unloaded, with empty collections.
                    lFile.close();
                }
            }
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
        finally {
            // Also closes the file when a read throws partway through the index.
            try {
                if (lFile != null) {lFile.close();}
            }
            catch (Exception e) {
                ErrorLog.log(e);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }




    /**
     * Does nothing when the page is unknown. A record whose stored page coordinates differ from
     * the requested ones throws, and samples from earlier records stay in the DataSet.
     */
    public void drawPage(DataSet pDataSet, int pnPageX, int pnPageY) throws Exception {

        

        try {
            if (hasPage(pnPageX, pnPageY)) {
                PageRecord lPage = pageIndex.get(pnPageX, pnPageY);
                
                // Example: 12 records in 256-byte slots read 3072 bytes, starting at offset
                // firstRecord × 256.
                int lnPageSize = lPage.recordCount * pageSize;
                ByteBuffer lBuffer = BufferFactory.allocate(0, 10000 + lnPageSize);
                RandomAccessFile lFile = new RandomAccessFile(dataPath, strings[2]);
                lFile.seek((long) lPage.firstRecord * pageSize);
                lFile.read(lBuffer.array(), 0, lnPageSize);
                lFile.close();

                int lnStrId = pDataSet.getSchema().addColumn(strings[4], strings[3], ColumnType.Int);

                
                int i = 0;
                do {
                if (i >= lPage.recordCount) {break;}
                
                    // Record header: page x, page y, id, sample count, t0, t1, scale; samples start at offset 40
                    int lnOffset = i * pageSize;

                    int lid = lBuffer.getInt(lnOffset+8);
                    int lxPage = lBuffer.getInt(lnOffset+0);
                    int lyPage = lBuffer.getInt(lnOffset+4);
                    int lnSampleCount;
                    
                    if (lxPage == pnPageX && lyPage == pnPageY) {
                        lnSampleCount = lBuffer.getInt(lnOffset+12);
                    }
                    else {
                        {throw new Exception(strings[5]);}
                    }

                    // The stored value is a divisor: with 100 stored, a short of 250 decodes to
                    // 2.5.
                    float lfScale = 1.0f / lBuffer.getFloat(lnOffset + 24);
                    float lfT0 = lBuffer.getFloat(lnOffset+16);
                    float lfT1 = lBuffer.getFloat(lnOffset+20);
                    // Samples are 16-bit values after the 40-byte header and are expected to fit
                    // inside the record's slot.
                    int lnSourceOffset = lnOffset + 40;

                    // For 1500 samples, the 1000-float array is replaced by one of 1600; smaller
                    // records reuse it.
                    if (scratch.length < lnSampleCount) {
                        scratch = new float[lnSampleCount + 100];
                    }
                    
                    int j = 0;
                    do {
                    if (j >= lnSampleCount) {break;}
                    
                        scratch[j] = lfScale * lBuffer.getShort(lnSourceOffset + 2 * j);
                        j++;
                    } while (true);

                    Sample lSample = pDataSet.addSample();

                    lSample.getSlice().setData(scratch, lnSampleCount);
                    lSample.getSlice().setOrigin(lfT0);
                    lSample.getSlice().setEndTime(lfT1);
                    
                    // Each sample carries its record id in the int column added above.
                    lSample.getValues().set(lnStrId, lid);

                    i++;
                } while (true);
            }
        }
        catch (Exception e) {
            ErrorLog.log(e);
            throw e;
        }
    }


    /**
     * Any error from the map is logged and reported as an absent page.
     */
    public boolean hasPage(int pnX, int pnY) {
        try {
            return pageIndex.contains(pnX, pnY);
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return false;
        }
    }

}
