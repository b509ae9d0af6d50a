/*
 * Swing table model that lists the jobs held by the DataManager singleton, one row per key in
 * taskNames. Each cell lookup fetches that key's FileStore entry afresh and formats its name,
 * state, status, percent, dates, and elapsed or remaining time; column 9 hands back the entry
 * itself. The constructor passes this model to the DataManager, then loads the keys; notify and
 * removeRows both end in reload, which replaces the key list and fires a full table change.
 * Exceptions are logged through ErrorLog rather than thrown, and a failing cell shows "".
 */
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class JobTableModel extends AbstractTableModel implements Callback2 {

	/**
	 * Row index maps to key; reload replaces the whole list, so a row number is only valid until
	 * the next reload.
	 */
	ArrayList<String> taskNames = new ArrayList<String>();	// Ordered list of tasks
	/**
	 * Filled once by the static initializer; its entries serve as column headings and as the text
	 * pieces around formatted times.
	 */
	private static final String[] labels;

	public JobTableModel() {												// Constructor
		try {
			// The model is handed over before the first reload; if either step throws, the error
			// is logged and the list stays empty.
			DataManager.getInstance().storeItem("", this);			// Pass this model as callback
			reload();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	public void reload() {													// (Re)load table data
		try {
			taskNames = DataManager.getInstance().listAll();
			// Tells any attached JTable to re-query the row count and every cell; the constructor,
			// notify and removeRows all reach this.
			this.fireTableDataChanged();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public int getRowCount() {												// Return number of rows
		return taskNames.size();
	}

	@Override
	public int getColumnCount() {											// Return number of columns
		return 10;
	}

	@Override
	public String getColumnName(int column) {								// Return names for column headings
		// Headings draw on labels out of order, for example column 0 shows labels[11] and column 3
		// shows labels[5].
		if (column == 0) return labels[11];
		if (column == 1) return labels[8];
		if (column == 2) return labels[10];
		if (column == 3) return labels[5];
		if (column == 4) return labels[6];
		if (column == 5) return labels[9];
		if (column == 6) return labels[12];
		if (column == 7) return labels[7];
		if (column == 8) return labels[13];
		if (column == 9) return labels[14];
		return "";
	}

	@Override
	public Class<?> getColumnClass(int column) {							// Return data types for columns
		if (column == 0) return String.class;
		if (column == 1) return String.class;
		if (column == 2) return String.class;
		if (column == 3) return int.class;
		if (column == 4) return String.class;
		if (column == 5) return String.class;
		if (column == 6) return String.class;
		if (column == 7) return String.class;
		if (column == 8) return String.class;
		if (column == 9) return FileStore.class;
		else return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {					// Return whether rendered cells are editable
		if (column == 9) return true;										// Allow column 9 to be edited
		else return false;													// Reject all other edits
	}

	@Override
	public Object getValueAt(int row, int column) {							// Return data for particular cells
		try {
			// The entry is re-read on every call, so cells show current state; a row past the list
			// end throws, is logged, and falls through to "".
			String key = taskNames.get(row);
			FileStore entry = DataManager.getInstance().findEntry(key);
			if (column == 0) {
				if (entry == null) return "";
				else return entry.getName();
			}
			if (column == 1) {
				if (entry == null) return "";
				else return entry.getState().toString();
			}
			if (column == 2) {
				if (entry == null) return 0;
				else if (entry.getState() == JobState.Working) return entry.getStatusText();
				else if (entry.getState() == JobState.FinishedFailure) {
					Exception ex = entry.getError();
					if (ex != null) return labels[4] + ex.getMessage();
					else return "";
				} else return "";
			}
			if (column == 3) {
				if (entry == null) return "";
				else return (int)entry.getPercentComplete();
			}
			if (column == 4) {
				if (entry == null) return "";
				else {
					Date start = entry.getCreatedDate();
					// A time of zero (the epoch) is treated as unset and shown blank.
					if (start.getTime() == 0) return "";
					else return start.toString();
				}
			}
			if (column == 5) {
				if (entry == null) return "";
				else {
					Date start = entry.getStartDate();
					if (start.getTime() == 0) return "";
					else return start.toString();
				}
			}
			if (column == 6) {
				if (entry == null) return "";
				else {
					Date start = entry.getEndDate();
					if (start.getTime() == 0) return "";
					else return start.toString();
				}
			}
			// Working jobs measure from start to current date, finished ones from start to end
			// date, and any other state stays blank.
			if (column == 7) {
				if (entry == null) return "";
				else if (entry.getState() == JobState.Working) return formatElapsed(entry.getStartDate(), entry.getCurrentDate());
				else if ((entry.getState() == JobState.FinishedFailure) || (entry.getState() == JobState.FinishedHalted) || (entry.getState() == JobState.FinishedSuccess)) return formatElapsed(entry.getStartDate(), entry.getEndDate());
				else return "";
			}
			// Remaining time is estimated only while the job is Working.
			if (column == 8) {
				if (entry == null) return "";
				else if (entry.getState() == JobState.Working) return formatRemaining(entry.getStartDate(), entry.getCurrentDate(), entry.getPercentComplete());
				else return "";
			}
			// The raw entry is returned, and it may be null.
			if (column == 9) return entry;
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		return "";
	}

	public void removeRows(int[] rowNumbers) {								// Hand the keys of the given rows to the data manager
		try {
			ArrayList<String> list = new ArrayList<String>();
			// A null array returns early, skipping the reload.
			if (rowNumbers == null) return;
			for (int row : rowNumbers) {
				// Keys are collected before addPaths because the reload that follows replaces
				// taskNames.
				String key = taskNames.get(row);
				list.add(key);
			}
			DataManager.getInstance().addPaths(list);
			reload();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {}			// Edited values are not stored

	@Override
	public void notify(String path, FileStore oldValue, FileStore newValue) {	// Storage change notification
		try {
			reload();														// Reload whenever notified
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	String formatRemaining(Date start, Date end, double percent) {			// Format remaining time
		try {
			if ((start == null) || (end == null)) return "";
			// Integer division drops the milliseconds.
			long elapsed = (end.getTime() - start.getTime()) / 1000;
			double percentRemaining = 100 - percent;
			long remaining;
			// At 100 percent or more labels[1] is returned; zero or negative percent returns
			// blank, which also keeps the division below from dividing by zero.
			if (percentRemaining <= 0) return labels[1];
			else if (percent <= 0) return "";
			else remaining = (long)(elapsed / percent * percentRemaining);
			// For example 600 s elapsed at 25 percent gives 600 / 25 * 75 = 1800 s, which splits
			// into 0 h, 30 min, 0 s.
			long remHrs = remaining / 3600;
			long remMin = (remaining - (remHrs * 3600)) / 60;
			long remSec = remaining - (remHrs * 3600) - (remMin * 60);
			// The result joins labels[3], hours, labels[0], minutes, labels[2] and seconds.
			return labels[3] + Long.toString(remHrs) + labels[0] + Long.toString(remMin) + labels[2] + Long.toString(remSec);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		return "";
	}

	String formatElapsed(Date start, Date end) {							// Format elapsed time
		try {
			if ((start == null) || (end == null)) return "";
			long elapsed = (end.getTime() - start.getTime()) / 1000;
			// For example 3725 s splits into 1 h, 2 min, 5 s; an end before the start gives
			// negative parts.
			long remHrs = elapsed / 3600;
			long remMin = (elapsed - remHrs * 3600) / 60;
			long remSec = elapsed - (remHrs * 3600) - (remMin * 60);
			return labels[3] + Long.toString(remHrs) + labels[0] + Long.toString(remMin) + labels[2] + Long.toString(remSec);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
		return "";
	}

	static {
		// Decode the label strings with a repeating five-value XOR key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] buffer = new String[15];
		for (int j = 0; j < encoded.length; j++) {
			char[] line = encoded[j].toCharArray();
			// Each character is XORed with one of five key characters chosen by its position
			// modulo 5, so the sixth character reuses the first key character.
			for (int l = 0; l < line.length; l++) {
				char c;
				switch (l % 5) {
				case 0:
					c = '(';
					break;
				case 1:
					c = 'P';
					break;
				case 2:
					c = '\037';
					break;
				case 3:
					c = '^';
					break;
				default:
					c = '|';
				}
				line[l] ^= c;
			}
			buffer[j] = new String(line).intern();
		}
		// Assigned only after all fifteen strings are built, so no method sees a partly filled
		// array.
		labels = buffer;
	}
}
