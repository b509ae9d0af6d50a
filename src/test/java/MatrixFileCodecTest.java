/*
 * Parses a hand-built big-endian matrix buffer through MatrixFileCodec. It also checks that
 * writing and reading a matrix file both raise IllegalArgumentException.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MatrixFileCodecTest {

	@TempDir
	File dir;

	@Test
	public void parsesTheMatrixLayout() throws Exception {
		// The buffer is 40 bytes: six 4-byte header fields, then four floats for two samples of
		// two values each. The sixth field, 24, equals the header's own length in bytes.
		ByteBuffer b = ByteBuffer.allocate(40);
		b.putInt(1000).putFloat(0.1f).putFloat(0.004f).putInt(2).putInt(2).putInt(24);
		b.putFloat(1).putFloat(2).putFloat(3).putFloat(4);
		// The buffer goes in with its position at its end, as written, not flipped.
		DataSet ds = new MatrixFileCodec().parseMatrix(b);
		assertEquals(2, ds.size());
		float[] row = new float[2];
		ds.get(1).getSlice().copyTo(row);
		// Sample 1 gets the second pair of floats, so the values are stored one sample after
		// another.
		assertArrayEquals(new float[] { 3, 4 }, row);
		assertEquals(0.1f, ds.get(0).getSlice().origin);
		assertEquals(0.004f, ds.get(0).getSlice().interval);
	}

	@Test
	public void filesStopAtTheHiddenFileMode() throws Exception {
		DataSet ds = new DataSet();
		ds.addSample().getSlice().setData(new float[] { 1, 2 }, 2);
		String path = new File(dir, "m.bin").getPath();
		MatrixFileCodec codec = new MatrixFileCodec();
		// the file mode is an encoded string that RandomAccessFile does not accept
		assertThrows(IllegalArgumentException.class, () -> codec.writeMatrix(path, ds, 1, 0, 2));
		// RandomAccessFile checks the mode before it opens the path, so reading fails the same way
		// although no file was written.
		assertThrows(IllegalArgumentException.class, () -> codec.readMatrix(path));
	}
}
