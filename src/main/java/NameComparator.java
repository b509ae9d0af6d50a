/*
 * Orders FileStore objects by name; while FileStore.flowFlag is 0, a null argument compares as
 * equal.
 */
import java.util.Comparator;

public class NameComparator implements Comparator<FileStore> {
	@Override
	public int compare( FileStore a, FileStore b ) {
			if (FileStore.flowFlag == 0) {
				if (a == null)
					return 0;
				if (b == null)
					return 0;
			}
		return a.getName().compareTo( b.getName() );
	}
}
