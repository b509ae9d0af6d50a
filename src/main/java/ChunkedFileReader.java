/*
 * Reads fixed-size records from the file at filePath into buffer, one chunk per readChunk call.
 * The offset field remembers how many records were already read, so repeated calls walk through
 * the file in order. The access mode string is built once when the class loads.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ChunkedFileReader
{
	private static final String accessMode;
	public String filePath;
	public RandomAccessFile file;
	public ByteBuffer buffer;
	public int totalRecords;
	public int bufferPos;
	public int offset;
	public int chunkSize;

	final ChannelOwner owner;


	static
	{
		// Reverses the XOR encoding of the access mode
		char[] chars = "".toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0: key = 89; break;
				case 1: key = 33; break;
				case 2: key = 42; break;
				case 3: key = 68; break;
				default: key = 74; break;
			}
			chars[n] = (char)(chars[n] ^ key);
		}
		accessMode = new String(chars).intern();
	}


	protected ChunkedFileReader(ChannelOwner owner)
	{
		this.owner = owner;
	}


	public void readChunk()
	{
		try
		{
			bufferPos = 0;
			// Remaining records, capped by owner.maxRecords; for example totalRecords 1000, offset
			// 900 and maxRecords 256 give 100.
			chunkSize = totalRecords - offset;
			chunkSize = Math.min(chunkSize, owner.maxRecords);
			if (ChannelOwner.flag == 0)
			{
				if (chunkSize < 1) return;
				file = new RandomAccessFile(filePath, accessMode);
				// The byte position is offset times recordSize; the long cast keeps the product
				// from overflowing int on large files.
				file.seek((long) offset * owner.recordSize);
				file.read(buffer.array(), 0, chunkSize * owner.recordSize);
			}
			file.close();

			offset += chunkSize;

		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			// A failed read reports zero records for this chunk.
			chunkSize = 0;
		}
	}
}
