/*
 * Builds a PageFile index entry by hand and checks that drawing that page throws, leaving the data
 * set empty.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PageFileTest {

	@TempDir
	File dir;

	@Test
	public void archiveStopsAtItsHiddenNames() throws Exception {
		PageFile pages = new PageFile(new File(dir, "archive").getPath());
		// the index and data file suffixes and the access mode are hidden strings
		assertFalse(pages.isLoaded());
		assertFalse(pages.hasPage(0, 0));
		File entry = new File(dir, "entry.bin");
		try (RandomAccessFile f = new RandomAccessFile(entry, "rw")) {
			for (int v : new int[] { 0, 0, 1, 0 }) // page (0, 0): one record from record 0
				f.writeInt(v);
			// Rewinds so PageRecord reads the four ints just written.
			f.seek(0);
			PageRecord page = new PageRecord(f);
			pages.pageIndex.put(page, page.pageX, page.pageY);
		}
		pages.dataPath = entry.getPath();
		// 16 bytes is the size of the four ints in the entry file, which now also serves as the
		// data file.
		pages.pageSize = 16;
		DataSet ds = new DataSet();
		assertThrows(Exception.class, () -> pages.drawPage(ds, 0, 0));
		// The failed draw adds no samples.
		assertEquals(0, ds.size());
	}
}
