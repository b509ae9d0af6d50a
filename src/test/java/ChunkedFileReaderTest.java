import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ChunkedFileReaderTest {

	@TempDir
	File dir;

	@Test
	public void chunkStopsAtTheHiddenAccessMode() throws Exception {
		File f = new File(dir, "c.bin");
		Files.write(f.toPath(), new byte[64]);
		ChannelOwner owner = new ChannelOwner();
		owner.maxRecords = 3;
		owner.recordSize = 8;
		ChunkedFileReader r = new ChunkedFileReader(owner);
		r.filePath = f.getPath();
		r.buffer = BufferFactory.allocate(0, 24);
		r.totalRecords = 8;
		// the access mode is a hidden (blank) string, which RandomAccessFile refuses
		r.readChunk();
		assertEquals(0, r.chunkSize);
		assertEquals(0, r.offset);
		r.offset = 8; // nothing left to read
		r.readChunk();
		assertEquals(0, r.chunkSize);
	}
}
