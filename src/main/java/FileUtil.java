/*
 * Static helpers for paths, folders and counted float arrays in a RandomAccessFile. combine, join
 * and childPath all do the same thing.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	// A path that names a file or folder there is.
	public static boolean isValidPath(String path) {
		try {
			return exists(path);
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	public static String combine(String dir, String name) {
		return new File(dir, name).getPath();
	}

	public static String join(String dir, String name) {
		return combine(dir, name);
	}

	public static String childPath(String dir, String name) {
		return combine(dir, name);
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// Returns true when the folder already exists or mkdirs creates it, and false when the
		// path names a file.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Writes the count and then the first count values. */
	public static void writeFloats(RandomAccessFile file, float[] values, int count) throws IOException {
		java.nio.ByteBuffer buffer = BufferFactory.allocate(0, 4 * count);
		buffer.asFloatBuffer().put(values, 0, count);
		// RandomAccessFile writes the count as four big-endian bytes, followed by the 4 * count
		// data bytes.
		file.writeInt(count);
		file.write(buffer.array());
	}

	/** Reads what writeFloats wrote. */
	public static float[] readFloats(RandomAccessFile file) throws IOException {
		int count = file.readInt();
		// 4L keeps the byte count from overflowing an int. A count of 10 needs 40 bytes after the
		// file pointer; otherwise the read is refused.
		if (count < 0 || 4L * count > file.length() - file.getFilePointer())
			throw new IOException("Invalid value count: " + count);
		byte[] bytes = new byte[4 * count];
		file.readFully(bytes);
		float[] values = new float[count];
		java.nio.ByteBuffer.wrap(bytes).asFloatBuffer().get(values);
		return values;
	}

	// The path with its extension replaced by the given one.
	public static String withExtension(String path, String extension) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the last dot after the first character counts, so "a.tar.gz" with "zip" gives
		// "a.tar.zip" and ".profile" keeps its whole name.
		if (dot > 0)
			name = name.substring(0, dot);
		// A missing dot is added, so "trace.txt" with either "csv" or ".csv" gives "trace.csv",
		// and an empty extension drops it.
		return new File(file.getParentFile(), name + (extension.isEmpty() || extension.startsWith(".") ? extension : "." + extension)).getPath();
	}
}
