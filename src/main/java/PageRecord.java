/*
 * Reads one page entry as four big-endian ints, 16 bytes, from the file's current position and
 * advances past them.
 */
import java.io.IOException;
import java.io.RandomAccessFile;

public class PageRecord {

	public int pageX;
	public int pageY;
	public int recordCount;
	public int firstRecord;

	public PageRecord(RandomAccessFile file) throws IOException {
		pageX = file.readInt();
		pageY = file.readInt();
		recordCount = file.readInt();
		firstRecord = file.readInt();
	}
}
