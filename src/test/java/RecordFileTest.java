/*
 * Writes RecordFile data to a RandomAccessFile and reads it back. It covers the current layout and
 * an older version 1000 layout that is read straight into arrays. It also checks that files with a
 * wrong magic number, or a count larger than the data, are refused.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RecordFileTest {

	@TempDir
	File dir;

	@Test
	public void writeAndReadBack() throws Exception {
		// Origin x is 10.5; the table's four columns feed keys, counts, weights and scores.
		RecordFile rf = new RecordFile(null, 10.5, -2);
		for (int i = 0; i < 3; i++) {
			int row = rf.table.addRow();
			rf.table.setInt(row, rf.intColumnA, 100 + i);
			rf.table.setInt(row, rf.intColumnB, i);
			rf.table.setFloat(row, rf.floatColumnA, 0.5f * i);
			rf.table.setFloat(row, rf.floatColumnB, -i);
		}
		// load runs before save.
		rf.load();
		File f = new File(dir, "r.bin");
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			rf.save(out);
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			RecordFile back = new RecordFile(null, in);
			// Three records read back, with the origin and each column intact.
			assertEquals(3, back.size);
			assertEquals(10.5, back.originX);
			assertArrayEquals(new int[] { 100, 101, 102 }, back.keys);
			assertArrayEquals(new int[] { 0, 1, 2 }, back.counts);
			assertArrayEquals(new float[] { 0, 0.5f, 1 }, back.weights);
			assertArrayEquals(new float[] { 0, -1, -2 }, back.scores);
		}
	}

	@Test
	public void oldVersionGoesThroughTheTable() throws Exception {
		File f = new File(dir, "v1000.bin");
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			// The header is the magic number, version 1000, two doubles, then the record count.
			out.writeInt(876332);
			out.writeInt(1000);
			out.writeDouble(1);
			out.writeDouble(2);
			out.writeInt(1);
			// One record of ints 7 and 8 and floats 9 and 10, read back as key 7 and score 10.
			out.writeInt(7);
			out.writeInt(8);
			out.writeFloat(9);
			out.writeFloat(10);
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			RecordFile back = new RecordFile(null, in);
			// Version 1000 fills the arrays directly and leaves table null.
			assertNull(back.table);
			assertEquals(7, back.keys[0]);
			assertEquals(10f, back.scores[0]);
		}
	}

	@Test
	public void wrongMagicOrCountIsRefused() throws Exception {
		File f = new File(dir, "bad.bin");
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			out.writeInt(1234);
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			assertThrows(Exception.class, () -> new RecordFile(null, in));
		}
		// "rw" does not truncate, but the new 28-byte header overwrites the old 4 bytes.
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			out.writeInt(876332);
			out.writeInt(1001);
			out.writeDouble(0);
			out.writeDouble(0);
			// The header is 4 + 4 + 8 + 8 + 4 = 28 bytes, with no records after it.
			out.writeInt(50); // more records than the file holds
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			assertThrows(Exception.class, () -> new RecordFile(null, in));
		}
		RecordFile empty = new RecordFile(null, 0, 0);
		try (RandomAccessFile out = new RandomAccessFile(new File(dir, "e.bin"), "rw")) {
			empty.save(out); // nothing to save: nothing written
			// The file length stays 0.
			assertEquals(0, out.length());
		}
	}
}
