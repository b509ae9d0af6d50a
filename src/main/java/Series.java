/*
 * Stores a table as a binary series file and mirrors its columns in the inherited in-memory table.
 * The file starts with the value width, the column count, and each column's name and type, then
 * holds rows of doubles when the width is 8 and floats for any other width. The first constructor
 * creates the file for writing, and append, flush and close work on that instance's stream; the
 * second reads an existing file and loads every row into memory. Rows passed to append go only to
 * the file, not to the in-memory table.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.logging.Logger;

public class Series extends MemoryTable {

	protected String path;

	protected int width;

	protected DataOutputStream out;

	protected long written;

	// Starts the file with the columns of the table; width 8 keeps doubles, else floats.
	public Series(String path, String name, DataTable2 table, int width) throws Exception {
		this.path = path;
		this.width = width;
		data.setName(name);
		// FileOutputStream truncates any existing file at this path.
		out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
		out.writeInt(width);
		out.writeInt(table.getColumnCount());
		for (int c = 0; c < table.getColumnCount(); c++) {
			data.addColumn(table.getColumnName(c), table.getColumnType(c));
			out.writeUTF(table.getColumnName(c));
			// The type is stored by its enum name and read back with valueOf, so renaming a
			// constant breaks files already written.
			out.writeUTF(table.getColumnType(c).name());
		}
	}

	public Series(String path, String name) throws Exception {
		this.path = path;
		data.setName(name);
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
			width = in.readInt();
			int columns = in.readInt();
			for (int c = 0; c < columns; c++) {
				String column = in.readUTF();
				data.addColumn(column, ColumnType.valueOf(in.readUTF()));
			}
			// Rows are read until end of file, which is expected only before a row's first value;
			// an EOF inside a row propagates to the caller. With zero columns no row is read.
			while (columns > 0) {
				double first;
				try {
					// A float is widened to double here, and setValue stores the widened value.
					first = width == 8 ? in.readDouble() : in.readFloat();
				}
				catch (EOFException e) {
					break;
				}
				int row = data.addRow();
				data.setValue(row, 0, first);
				for (int c = 1; c < columns; c++)
					data.setValue(row, c, width == 8 ? in.readDouble() : in.readFloat());
			}
		}
	}

	public void append(DataTable2 table) throws Exception {
		// Takes this series' column count of values from each row of table, in column order, so
		// table must have at least that many columns.
		for (int r = 0; r < table.getRowCount(); r++)
			for (int c = 0; c < getColumnCount(); c++)
				if (width == 8)
					out.writeDouble(table.getValue(r, c));
				else
					out.writeFloat((float) table.getValue(r, c));
		// written counts rows, not values, and only appears in the flush log line.
		written += table.getRowCount();
	}

	public void flush(Logger log) throws Exception {
		out.flush();
		if (log != null)
			log.info(path + " " + written);
	}

	public void close(Logger log) throws Exception {
		flush(log);
		out.close();
	}
}
