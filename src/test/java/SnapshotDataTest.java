/*
 * Writes a SnapshotData grid to a RandomAccessFile and reads it back with a second instance
 * sharing the same AppConfig. It also checks that clear resets it, that a write to a read-only
 * file throws, and that a mismatched header makes read throw.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SnapshotDataTest {

	@TempDir
	File dir;

	@Test
	public void writeAndReadBackGridSnapshot() throws Exception {
		AppConfig owner = new AppConfig();
		// The owner's signature and value count are shared by the writer and the reader.
		owner.signature = 4711;
		owner.valueCount = 4;
		SnapshotData s = new SnapshotData(owner);
		s.width = 2;
		s.height = 2;
		s.originX = 5;
		s.originY = 6;
		s.cellSize = 2.5;
		s.values = new float[] { 1, 2, 3, 4 };
		File f = new File(dir, "s.bin");
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			s.write(out);
		}
		SnapshotData back = new SnapshotData(owner);
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			back.read(in);
		}
		assertEquals(2, back.width);
		assertEquals(6, back.originY);
		assertEquals(2.5, back.cellSize);
		assertArrayEquals(s.values, back.values);
		// clear zeroes the height and the values but keeps the array length of four.
		back.clear();
		assertEquals(0, back.height);
		assertArrayEquals(new float[4], back.values);
	}

	@Test
	public void aFailedWriteIsReported() throws Exception {
		File f = new File(dir, "r.bin");
		f.createNewFile();
		SnapshotData s = new SnapshotData(new AppConfig());
		// An empty values array, so only the header would be written.
		s.values = new float[0];
		// The file is opened read-only, so the write must throw.
		try (RandomAccessFile out = new RandomAccessFile(f, "r")) {
			assertThrows(Exception.class, () -> s.write(out));
		}
	}

	@Test
	public void wrongSignatureOrVersionIsRefused() throws Exception {
		AppConfig owner = new AppConfig();
		owner.signature = 4711;
		File f = new File(dir, "bad.bin");
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			// The header is a 1, then the owner's signature 4711, then version 999.
			out.writeInt(1);
			out.writeInt(4711);
			out.writeInt(999);
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			SnapshotData s = new SnapshotData(owner);
			// The first read fails at the leading 1, which does not match the signature 4711.
			assertThrows(Exception.class, () -> s.read(in));
			assertThrows(Exception.class, () -> s.read(in)); // known signature, unknown version
		}
	}
}
