/*
 * Loads two tables for a named grid. readSegments groups rows into Segment objects: a row with a
 * positive kind starts a new listed segment, and later rows with kind below 1 append to it.
 * readRecords builds one GridRecord per row, indexes them by id and lists them in ascending id
 * order. The constructor joins the data directory and the name into a path, adds a suffix, and
 * opens the store, setting ready only after the open returns. Column names come from the static
 * string table, and clear empties all three collections.
 */
import java.util.ArrayList;

public class GridLoader extends Debug {

	/**
	 * Holds one entry per row with a positive kind; it is emptied at the start of each
	 * readSegments call and by clear.
	 */
	public ArrayList<Segment> segments = new ArrayList<Segment>();
	public IndexMap<GridRecord> recordIndex = new IndexMap<GridRecord>();
	/**
	 * Holds one record for each id present in recordIndex, in ascending id order; ids missing from
	 * the range are skipped.
	 */
	public ArrayList<GridRecord> selectedRecords = new ArrayList<GridRecord>();
	/**
	 * minKey and maxKey bound the ids from the last readRecords; with no rows they stay at
	 * Integer.MAX_VALUE and MIN_VALUE, so the id scan runs zero times.
	 */
	public int minKey;
	public int maxKey;

	/**
	 * Returns true once every row is read and false after logging an exception; a failure partway
	 * through leaves the segments already added.
	 */
	public boolean readSegments(DataTable2 src) {
		try {
			segments.clear();

			int mappingColumn = src.columnIndex(strings[2]);
			int mezNameColumn = src.columnIndex(strings[4]);
			int opColumn = src.columnIndex(strings[10]);
			int areaColumn = src.columnIndex(strings[1]);
			int resistanceColumn = src.columnIndex(strings[6]);
			int driveColumn = src.columnIndex(strings[9]);
			int driveNameColumn = src.columnIndex(strings[11]);
			int powerTargetColumn = src.columnIndex(strings[8]);
			int targetColumn = src.columnIndex(strings[3]);
			int stepDownColumn = src.columnIndex(strings[7]);
			int fromColumn = src.columnIndex(strings[0]);
			int toColumn = src.columnIndex(strings[5]);
			int rateColumn = src.columnIndex(strings[12]);

			// This starting segment is never added to the list, so rows before the first positive
			// kind are kept only if its initial kind is already positive.
			Segment segment = new Segment(this);
			for (int row = 0; row < src.rowCount(); ++row) {
				int set = src.getInt(row, mezNameColumn);
				int gp = src.getInt(row, stepDownColumn);
				int from = src.getInt(row, fromColumn);
				int to = src.getInt(row, toColumn);
				int rate = src.getInt(row, rateColumn);
				int gwat = src.getInt(row, driveColumn);
				int gcat = src.getInt(row, driveNameColumn);
				int dwat = src.getInt(row, powerTargetColumn);
				int dcat = src.getInt(row, targetColumn);

				// With flowFlag set, the method returns after the first row and reports whether
				// that row's kind is odd.
				if (flowFlag)
					return (set & 1) != 0;
				if (set < 1) {
					// rows without a kind extend the current segment, if any
					if (segment.kind > 0) {
						// Each row adds two entries: gwat, gcat, gp and from first, then dwat,
						// dcat, to and rate.
						segment.append(gwat, gcat, gp, from);
						segment.append(dwat, dcat, to, rate);
					}
				} else {
					segment = new Segment(this);
					segment.kind = set;
					segment.append(gwat, gcat, gp, from);
					segment.append(dwat, dcat, to, rate);
					// Magnitudes of 99999 or more are replaced by 0.0, so -120000.0 is stored as
					// 0.0 while -500.0 is kept.
					segment.resistance = clampValue(src.getDouble(row, resistanceColumn),
							0.0);
					segment.op = clampValue(src.getDouble(row, opColumn), 0.0);
					segment.area = clampValue(src.getDouble(row, areaColumn), 0.0);
					segment.mapping = src.getInt(row, mappingColumn);
					segments.add(segment);
				}
			}

			return true;

		} catch (Exception ex) {
			ErrorLog.log(ex);
			return false;
		}
	}

	/**
	 * Returns value unchanged while its magnitude is below 99999 and returns threshold otherwise;
	 * with flowFlag set it returns the absolute value instead.
	 */
	protected double clampValue(double value, double threshold) {
		double abs = Math.abs(value);
		if (flowFlag)
			return abs;
		if (abs < 99999.0)
			return value;
		else
			return threshold;
	}

	/**
	 * Resets both collections and the id bounds first, so the results describe only this table;
	 * returns false after logging any exception.
	 */
	public boolean readRecords(DataTable2 src) {
		try {
			selectedRecords.clear();
			recordIndex.clear();
			minKey = Integer.MAX_VALUE;
			maxKey = Integer.MIN_VALUE;

			int recordIdColumn = src.columnIndex(strings[17]);
			int xColumn = src.columnIndex(strings[15]);
			int yColumn = src.columnIndex(strings[19]);
			int zColumn = src.columnIndex(strings[18]);
			int aColumn = src.columnIndex(strings[16]);
			int uidColumn = src.columnIndex(strings[14]);

			for (int row = 0; row < src.rowCount(); ++row) {
				GridRecord record = new GridRecord(this);

				record.row = row;
				record.id = src.getInt(row, recordIdColumn);
				record.x = src.getInt(row, xColumn);
				record.y = src.getInt(row, yColumn);
				record.z = src.getInt(row, zColumn);
				record.aValue = src.getInt(row, aColumn);
				record.uid = src.getInt(row, uidColumn);

				recordIndex.put(record, record.id);

				// The bounds let the scan below visit every id in between: for ids 3, 7 and 5 it
				// checks 3 to 7 and adds records 3, 5 and 7 in that order.
				minKey = Math.min(minKey, record.id);
				maxKey = Math.max(maxKey, record.id);
				if (flowFlag)
					break;
			}

			// The cost of this scan grows with maxKey minus minKey rather than with the row count.
			for (int recordId = minKey; recordId <= maxKey; ++recordId) {
				boolean found = recordIndex.contains(recordId);
				// With flowFlag set, the method returns whether minKey is present.
				if (flowFlag)
					return found;
				if (found) {
					selectedRecords.add(recordIndex.get(recordId));
				}
			}

			return true;

		} catch (Exception ex) {
			ErrorLog.log(ex);
			return false;
		}
	}

	public void clear() {
		try {
			selectedRecords.clear();
			recordIndex.clear();
			segments.clear();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * Any exception is logged and not rethrown, so a failed open leaves ready unchanged.
	 */
	public GridLoader(String name) throws Exception {
		try {
			this.name = name;
			basePath = FileUtil.join(MainFrame.dataDirectory(), this.name);
			filePath = basePath + "" + strings[13];
			store.open(filePath);
			ready = true;
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

    private static final String[] strings;
    // decode the string table
    static {
        // Each pass writes one slot: state -1 fills slot 0, each state n from 0 to 17 fills slot
        // n+1, and state 18 fills slot 19 and ends the loop.
        String[] pool = new String[20];
        String[] arr = pool; int i = 0; String s = ""; int state = -1;
        decode:
        while(true) {
            int prev = state;
            char[] chs = s.toCharArray();
            // Each character is XORed with one of five fixed keys, chosen by its position modulo
            // 5.
            for(int j = 0; chs.length > j; j++) {
                char c = chs[j]; int key;
                switch(j % 5) {
                    case 0: key = 116; break;
                    case 1: key = 61; break;
                    case 2: key = 70; break;
                    case 3: key = 13; break;
                    default: key = 66; break;
                }
                chs[j] = (char) (c ^ key);
            }
            String curr = new String(chs).intern();
            switch(prev) {
                case 0:  arr[i] = curr; arr = pool; i = 2; s = "";  state = 1; continue decode;
                case 1:  arr[i] = curr; arr = pool; i = 3; s = "";  state = 2; continue decode;
                case 2:  arr[i] = curr; arr = pool; i = 4; s = "";  state = 3; continue decode;
                case 3:  arr[i] = curr; arr = pool; i = 5; s = "";  state = 4; continue decode;
                case 4:  arr[i] = curr; arr = pool; i = 6; s = "";  state = 5; continue decode;
                case 5:  arr[i] = curr; arr = pool; i = 7; s = "";  state = 6; continue decode;
                case 6:  arr[i] = curr; arr = pool; i = 8; s = "";  state = 7; continue decode;
                case 7:  arr[i] = curr; arr = pool; i = 9; s = "";  state = 8; continue decode;
                case 8:  arr[i] = curr; arr = pool; i = 10; s = "";  state = 9; continue decode;
                case 9:  arr[i] = curr; arr = pool; i = 11; s = "";  state = 10; continue decode;
                case 10:  arr[i] = curr; arr = pool; i = 12; s = "";  state = 11; continue decode;
                case 11:  arr[i] = curr; arr = pool; i = 13; s = "";  state = 12; continue decode;
                case 12:  arr[i] = curr; arr = pool; i = 14; s = "";  state = 13; continue decode;
                case 13:  arr[i] = curr; arr = pool; i = 15; s = "";  state = 14; continue decode;
                case 14:  arr[i] = curr; arr = pool; i = 16; s = "";  state = 15; continue decode;
                case 15:  arr[i] = curr; arr = pool; i = 17; s = "";  state = 16; continue decode;
                case 16:  arr[i] = curr; arr = pool; i = 18; s = "";  state = 17; continue decode;
                case 17:  arr[i] = curr; arr = pool; i = 19; s = "";  state = 18; continue decode;
                case 18:  arr[i] = curr; break decode;
                default:  arr[i] = curr; arr = pool; i = 1; s = "";  state = 0; continue decode;
            }
        }
        strings = pool;
    }
}
