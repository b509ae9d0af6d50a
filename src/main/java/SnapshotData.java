/*
 * Holds a grid snapshot (width, height, origin, cell size and a float array) and reads or writes
 * it through a RandomAccessFile. A record starts with owner.signature and a layout version, and
 * read picks the block that matches the version. Each newer layout appends one field: 1000 has
 * width, height and originX, 1001 adds cellSize, 1002 adds originY, and 1003 moves the float array
 * to FileUtil instead of writing one float at a time. Failures are logged and then rethrown, so
 * callers still see them, and clear resets the grid for reuse.
 */
import java.io.RandomAccessFile;

public class SnapshotData
{
    /**
     * These defaults matter for reading: a layout older than 1002 never sets originY and one older
     * than 1001 never sets cellSize, so a fresh snapshot keeps 0 and 1 for them. originX, width
     * and height start at zero and values at null.
     */
    public SnapshotData(AppConfig appconfig)
    {
        owner = appconfig;
        noDataValue = -9999F;
        originY = 0D;
        cellSize = 1D;
        stamp = -9999L;
    }

    /**
     * Sets height to zero and zeros the first owner.valueCount floats; values must already hold at
     * least that many, otherwise the indexing exception is logged and the method returns.
     */
    public void clear()
    {
        int i = AppConfig.mode;
        try
        {
            height = 0;
            int j = 0;
            while(j < owner.valueCount)
            {
                try
                {
                    values[j] = 0.0F;
                    j++;
                    if(i == 0 && i == 0)
                        continue;
                    return;
                }
                catch(Exception exception)
                {
                    throw exception;
                }
            }
        }
        catch(Exception exception1)
        {
            ErrorLog.log(exception1);
        }
    }

    public void read(RandomAccessFile randomaccessfile)
        throws Exception
    {
        int i = AppConfig.mode;
        try
        {
            // In mode 0 the first int must equal owner.signature, or the read fails with the
            // strings[1] message; the version is then read as the next int.
            int j = randomaccessfile.readInt();
            if(i == 0)
            {
                if(j != owner.signature)
                    throw new Exception(strings[1]);
                j = randomaccessfile.readInt();
            }
            // j holds the layout version; k steps through the known versions
            int k = 1000;
            if(i == 0)
            {
                if(j == k)
                {
                    width = randomaccessfile.readInt();
                    height = randomaccessfile.readInt();
                    originX = randomaccessfile.readDouble();
                    // The older layouts store no float count, so exactly owner.valueCount floats
                    // are read into a new array.
                    values = new float[owner.valueCount];
                    for(int n = 0; n < owner.valueCount;)
                    {
                        values[n] = randomaccessfile.readFloat();
                        n++;
                        if(i != 0)
                            return;
                        if(i == 0)
                            continue;
                        AppContext.counter++;
                        break;
                    }

                    if(i == 0)
                        return;
                }
                k = 1001;
                if(j == k)
                {
                    width = randomaccessfile.readInt();
                    height = randomaccessfile.readInt();
                    originX = randomaccessfile.readDouble();
                    cellSize = randomaccessfile.readDouble();
                    values = new float[owner.valueCount];
                    for(int n = 0; n < owner.valueCount;)
                    {
                        values[n] = randomaccessfile.readFloat();
                        n++;
                        if(i != 0)
                            return;
                        if(i == 0)
                            continue;
                        break;
                    }

                    if(i == 0)
                        return;
                }
                k = 1002;
                if(j == k)
                {
                    width = randomaccessfile.readInt();
                    height = randomaccessfile.readInt();
                    originX = randomaccessfile.readDouble();
                    cellSize = randomaccessfile.readDouble();
                    // originY comes after cellSize, not next to originX, and write keeps the same
                    // order.
                    originY = randomaccessfile.readDouble();
                    values = new float[owner.valueCount];
                    for(int n = 0; n < owner.valueCount;)
                    {
                        values[n] = randomaccessfile.readFloat();
                        n++;
                        if(i != 0)
                            return;
                        if(i == 0)
                            continue;
                        break;
                    }

                    if(i == 0)
                        return;
                }
                k = 1003;
            }
            if(j == k)
            {
                width = randomaccessfile.readInt();
                height = randomaccessfile.readInt();
                originX = randomaccessfile.readDouble();
                cellSize = randomaccessfile.readDouble();
                originY = randomaccessfile.readDouble();
                // Layout 1003 takes the float array returned by FileUtil.readFloats instead of
                // allocating one of owner.valueCount entries.
                values = FileUtil.readFloats(randomaccessfile);
                if(i == 0)
                    return;
            }
            // A version that matches no block ends up here and fails with the strings[0] message.
            throw new Exception(strings[0]);
        }
        catch(Exception exception)
        {
            // Logging here covers the signature and version errors thrown above as well as read
            // failures, and rethrowing keeps the failure visible to the caller.
            ErrorLog.log(exception);
            throw exception;
        }
    }

    public void write(RandomAccessFile randomaccessfile)
        throws Exception
    {
        int i = AppConfig.mode;
        try
        {
            // The header follows the same order that read expects: signature first, then the
            // version.
            randomaccessfile.writeInt(owner.signature);
            // Always writes layout 1003, the newest layout that read accepts, so the 1003 block
            // below sets the byte order.
            int j = 1003;
            randomaccessfile.writeInt(j);
            // j is the layout version written; k steps through the known versions
            int k = 1000;
            if(i == 0)
            {
                if(j == k)
                {
                    randomaccessfile.writeInt(width);
                    randomaccessfile.writeInt(height);
                    randomaccessfile.writeDouble(originX);
                    for(int n = 0; n < values.length; n++)
                        randomaccessfile.writeFloat(values[n]);
                }
                k = 1001;
                if(j == k)
                {
                    randomaccessfile.writeInt(width);
                    randomaccessfile.writeInt(height);
                    randomaccessfile.writeDouble(originX);
                    randomaccessfile.writeDouble(cellSize);
                    for(int n = 0; n < values.length; n++)
                        randomaccessfile.writeFloat(values[n]);
                }
                k = 1002;
                if(j == k)
                {
                    randomaccessfile.writeInt(width);
                    randomaccessfile.writeInt(height);
                    randomaccessfile.writeDouble(originX);
                    randomaccessfile.writeDouble(cellSize);
                    randomaccessfile.writeDouble(originY);
                    for(int n = 0; n < values.length; n++)
                        randomaccessfile.writeFloat(values[n]);
                }
                k = 1003;
            }
            if(j == k)
            {
                randomaccessfile.writeInt(width);
                randomaccessfile.writeInt(height);
                randomaccessfile.writeDouble(originX);
                randomaccessfile.writeDouble(cellSize);
                randomaccessfile.writeDouble(originY);
                // values must be set before writing; a null array throws here, and the exception
                // is logged and rethrown.
                FileUtil.writeFloats(randomaccessfile, values, values.length);
            }
        }
        catch(Exception exception)
        {
            ErrorLog.log(exception);
            throw exception;
        }
    }

    public int height;
    /**
     * Defaults to -9999 and is not part of the record that read and write handle.
     */
    public float noDataValue;
    public double originX;
    public double originY;
    public double cellSize;
    /**
     * Starts at -9999 and is also neither read nor written here.
     */
    public long stamp;
    public float values[];
    public int width;

    final AppConfig owner;

    /**
     * strings[0] is the message for an unknown version and strings[1] the message for a bad
     * signature.
     */
    private static final String strings[];

    // the strings are kept XOR-encoded and decoded once when the class loads
    static
    {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int k = 0; k < chars.length; k++)
            {
                // The key repeats every five characters and is chosen by index modulo 5.
                int key;
                switch(k % 5)
                {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 85;
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

}
