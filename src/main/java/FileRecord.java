/*
 * Reads and writes a fixed header through RandomAccessFile: a magic int, a version int, then rows,
 * cols, count and offset ints and a stamp long, 32 bytes in all at the file pointer. writeTo and
 * the reading constructor must keep this order in step.
 */
import java.io.RandomAccessFile;

public class FileRecord{
	protected int magic;	
	public int rows;
	public int cols;
	public int count;
	public int offset;
	public long stamp;
	
	private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        int[] key = { 71, 17, 100, 119, 65 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
	
	public FileRecord(int rows, int cols){
		// count, offset and stamp start at these values and are written as they are unless set
		// before writeTo.
		this.magic = 54564565;
		this.count=0;
		this.offset=-9999;
		this.stamp=-9999l;
	
		this.rows = rows;
		this.cols = cols;
		
	}
	
	public void writeTo(RandomAccessFile ras) throws Exception{
		try{
			ras.writeInt(this.magic);
			
			// File format version
			int version = 1000;
			ras.writeInt(version);
			
			// version is fixed at 1000 here, so the field block is always written.
			if(version==1000){
				ras.writeInt(this.rows);
	
				ras.writeInt(this.cols);
				
				ras.writeInt(this.count);
			
				ras.writeInt(offset);
				
				ras.writeLong(stamp);
			}
		}catch (Exception e) {
	    	ErrorLog.log(e);
	    	throw e;
		}
	}
	public FileRecord(RandomAccessFile ras) throws Exception{
		this.magic = 54564565;
		this.count=0;
		this.offset=-9999;
		this.stamp=-9999l;
		
		try {
			int magic = ras.readInt();
			
			// A wrong magic throws before the version is read, and an unknown version throws too;
			// both are logged and rethrown.
			if(magic != this.magic){
				throw new Exception(strings[1]);
			}
					
			int version = ras.readInt();
			if(version==1000){
				this.rows = ras.readInt();
				this.cols = ras.readInt();
				this.count = ras.readInt();
				this.offset = ras.readInt();
				this.stamp = ras.readLong();
			}else{
				throw new Exception(strings[0]);
			}
			
		} catch (Exception e){
			ErrorLog.log(e);
			throw e;
		}
	}
}
