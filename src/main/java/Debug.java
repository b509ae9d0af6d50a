/*
 * Holds a name, paths, a ready flag and a Store. Store.open closes any file it already holds
 * before opening the new one read-only, so each Store keeps at most one file open.
 */
import java.io.RandomAccessFile;

public class Debug {

	public static boolean flowFlag = false;

	protected String name, basePath, filePath;
	protected boolean ready = false;
	protected Store store = new Store();

	/** The loader's data file, opened for reading. */
	protected static class Store {
		protected RandomAccessFile file;

		public void open(String path) throws Exception {
			if (file != null)
				file.close();
			file = new RandomAccessFile(path, "r");
		}
	}
}
