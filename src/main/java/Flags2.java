import java.io.IOException;
import java.io.RandomAccessFile;

public class Flags2 {

	public int pageX;
	public int pageY;
	public int recordCount;
	public int firstRecord;

	public Flags2(RandomAccessFile file) throws IOException {
		pageX = file.readInt();
		pageY = file.readInt();
		recordCount = file.readInt();
		firstRecord = file.readInt();
	}
}
