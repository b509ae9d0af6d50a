/*
 * Reads and writes a float matrix as a big-endian binary file. The file has a header of six 4-byte
 * fields: magic 1000, origin, scale, row count, width and data offset. Rows of width floats follow
 * the header. readMatrix loads the whole file into one buffer, checks the magic and passes the
 * buffer to parseMatrix, which adds one DataSet sample per row. writeMatrix builds the same layout
 * in memory behind a fixed 1000-byte header. Both methods take their error text and file mode from
 * the static block below.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MatrixFileCodec {

  
  public DataSet readMatrix(String filePath) throws Exception {
    RandomAccessFile file = null;
    try {
    
      file = new RandomAccessFile(filePath, FILE_MODE);
      long length = file.length();
      ByteBuffer buffer = BufferFactory.allocate(0, (int) length);
      buffer.order(ByteOrder.BIG_ENDIAN);
      file.read(buffer.array(), 0, (int) length);
      file.close();
      // Absolute gets ignore the buffer position, so offset 0 is the magic int; any other value
      // rejects the file before parsing.
      int magic = buffer.getInt(0);
      if (magic != 1000)
        throw new Exception(FORMAT_ERROR);
      return parseMatrix(buffer);
    } catch (Exception ex) {
      ErrorLog.log(ex);
      throw ex;
    } finally {
      if (file != null)
        file.close();
    }
  }
  
  protected DataSet parseMatrix(ByteBuffer buffer) throws Exception {
    try {
    
      DataSet dataSet = new DataSet();
      // The magic was already checked by readMatrix; here it is read and discarded.
      buffer.getInt(0);
      float origin = buffer.getFloat(4);
      float scale = buffer.getFloat(8);
      int count = buffer.getInt(12);
      int width = buffer.getInt(16);
      // Rows are located through this stored offset rather than a constant, so any header size
      // written into the file parses.
      int dataOffset = buffer.getInt(20);
  
      float[] values = new float[width];
      for (int row = 0; row < count; row++) {
        Slice slice = dataSet.addSample().getSlice();
        // Row r starts at dataOffset + r*4*width bytes: with offset 1000 and width 4, row 2 begins
        // at byte 1032.
        int offset = dataOffset + (row * 4 * width);
        for (int col = 0; col < width; col++) {
          values[col] = buffer.getFloat(offset);
          offset += 4;
        }
        slice.setData(values, width);
        slice.setInterval(scale);
        slice.setOrigin(origin);
      }
  
      return dataSet;
    } catch (Exception ex) {
      ErrorLog.log(ex);
      throw ex;
    }
  }
  
  
  public void writeMatrix(String filePath, DataSet ds, float scale, float origin, int width)
      throws Exception {
    RandomAccessFile file = null;
    try {
    
      int headerSize = 10 * 100; // header size = 1000 bytes
      int count = ds.size();
      // Example: 3 samples of width 4 give 1000 + 3*4*4 = 1048 bytes.
      int totalSize = headerSize + (count * 4 * width);
      ByteBuffer buffer = BufferFactory.allocate(0, totalSize);
      buffer.order(ByteOrder.BIG_ENDIAN);
      buffer.putInt(0, 1000);
      buffer.putFloat(4, origin);
      buffer.putFloat(8, scale);
      buffer.putInt(12, count);
      buffer.putInt(16, width);
      // Writing the header size here is what lets parseMatrix find the first row.
      buffer.putInt(20, headerSize);
  
      float[] values = new float[width];
      for (int row = 0; row < count; row++) {
        Slice slice = ds.get(row).getSlice();
        int length = slice.getLength();
        // Both branches write exactly width floats at the row's slot, so every row offset stays
        // fixed whatever the slice holds.
        if (length > 0) {
          slice.copyTo(values);
          int offset = headerSize + (row * 4 * width);
          for (int col = 0; col < width; col++) {
            buffer.putFloat(offset, values[col]);
            offset += 4;
          }
        } else {
          // empty slices are written as zeros
          for (int col = 0; col < width; col++) {
            values[col] = 0.0f;
          }
          int offset = headerSize + (row * 4 * width);
          for (int col = 0; col < width; col++) {
            buffer.putFloat(offset, values[col]);
            offset += 4;
          }
        }
      }
      // The file is opened only after the whole buffer is built, so an exception while encoding
      // leaves the file untouched.
      file = new RandomAccessFile(filePath, FILE_MODE);
      file.write(buffer.array(), 0, totalSize);
      file.close();
    } catch (Exception ex) {
      ErrorLog.log(ex);
      throw ex;
    } finally {
      if (file != null)
        file.close();
    }
  }
  
  
  /**
   * Filled once by the static block below; its two entries feed FORMAT_ERROR and FILE_MODE.
   */
  private static final String[] STRINGS;
  static {
    STRINGS = new String[2];
    {
      int step = -1;
      String text = "tba\"BII";
      decode:
      while (true)
      {
        // Each char is XORed with a key chosen by its position mod 5; step sends the first result
        // to STRINGS[0] and the second to STRINGS[1].
        char[] cs = text.toCharArray();
        int length = cs.length;
        for (int pos = 0; length > pos; pos++) 
        {
          char c = cs[pos];
          int key = 0;
          switch (pos % 5) {
          case 0:
            key = 64;
            break;
          case 1:
            key = 32;
            break;
          case 2:
            key = 36;
            break;
          case 3:
            key = 1;
            break;
          default:
            key = 71;
            break;
          }
          cs[pos] = (char) (c ^ key);
        }
        text = new String(cs);
  
        text = text.intern();
        switch (step) {
        case 0:
          STRINGS[1] = text;
          break decode;
        default:
          STRINGS[0] = text;
          text = "'(`sh%Vt1";
          step = 0;
          break;
        }
      }
    }
  }
  /**
   * These must follow the static block, since static initializers run in textual order and earlier
   * reads would see null.
   */
  private static final String FORMAT_ERROR = STRINGS[0];
  private static final String FILE_MODE = STRINGS[1];
}
