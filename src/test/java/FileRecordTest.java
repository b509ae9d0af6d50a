/*
 * Round-trips a FileRecord through a RandomAccessFile. rows, cols and count come back as written,
 * and offset, which the test never sets, reads -9999. The int 77 that follows is not a valid
 * record start, so the reading constructor throws on it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileRecordTest {

	@TempDir
	File dir;

	@Test
	public void writeReadBackAndWrongMagic() throws Exception {
		File f = new File(dir, "h.bin");
		FileRecord r = new FileRecord(3, 4);
		r.count = 12;
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			r.writeTo(out);
			out.writeInt(77); // wrong magic for a second record
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			FileRecord back = new FileRecord(in);
			assertEquals(3, back.rows);
			assertEquals(4, back.cols);
			assertEquals(12, back.count);
			assertEquals(-9999, back.offset);
			assertThrows(Exception.class, () -> new FileRecord(in));
		}
	}
}
