/*
 * Keeps fixed-size records of two ints and two floats in four parallel arrays, with an origin
 * point. A set is either built empty with four table columns, or read from a file holding a magic
 * number, a version, the origin, a count and the records. Version 1000 records go row by row into
 * the column table, and load then copies them into the arrays and drops the table. Version 1001
 * records are read in one block straight into the arrays. save writes only the version 1001
 * layout.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/*
 * Holds a set of records (two ints and two floats each) that can be read from and written to a random-access file.
 */
public class RecordFile {
	/**
	 * Starts an empty set whose rows go into the column table; the arrays stay null until load
	 * copies the table into them.
	 */
	public RecordFile(ChunkOwner owner, double originX, double originY) {
		this.owner = owner;
		this.table = new ColumnTable();
		this.size = 0;
		try {
			this.table = new ColumnTable();
			this.originX = originX;
			this.originY = originY;
			this.intColumnA = this.table.addColumn(strings[5], ColumnType.Int);
			this.intColumnB = this.table.addColumn(strings[1], ColumnType.Int);
			this.floatColumnA = this.table.addColumn(strings[4], ColumnType.Float);
			this.floatColumnB = this.table.addColumn(strings[3], ColumnType.Float);
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Reads a set from the file's current position; any failure is logged and rethrown to the
	 * caller.
	 */
	public RecordFile(ChunkOwner owner, RandomAccessFile file) throws Exception {
		this.owner = owner;
		this.table = new ColumnTable();
		this.size = 0;
		try {
			double originX;
			double originY;
			int magic = file.readInt();
            int version;
            if (magic != 876332) 
                throw new Exception(strings[0]);
            version = file.readInt();
            // Version 1000 stores rows that go through the table; version 1001 is read straight into the arrays.
            boolean fillTable = false;
			try {
				this.intColumnA = this.table.addColumn(strings[5], ColumnType.Int);
				this.intColumnB = this.table.addColumn(strings[1], ColumnType.Int);
				this.floatColumnA = this.table.addColumn(strings[4], ColumnType.Float);
				this.floatColumnB = this.table.addColumn(strings[3], ColumnType.Float);
				// Both versions store the origin the same way and differ only in how the records
				// are loaded.
				if (version == 1000) {
                    originX = file.readDouble();
                    originY = file.readDouble();
                    fillTable = true;
                }
                    
				else if (version == 1001) {
                    originX = file.readDouble();
                    originY = file.readDouble();
                }
                    
				else
					throw new Exception(strings[2]);
                this.originX = originX;
                this.originY = originY;
				this.size = file.readInt();
                // The count is checked against the bytes left before anything is sized from it: at
                // 16 bytes per record, a count of 100 needs 1600 bytes after the count field, and
                // a negative or larger count is rejected.
                long remainingBytes = file.length() - file.getFilePointer();
                long recordBytes = (Integer.BYTES * 2) + (Float.BYTES * 2);
                if (this.size < 0 || (long) this.size * recordBytes > remainingBytes)
                    throw new Exception("Invalid record count: " + this.size);
                if (fillTable) {
                    for (int i = 0; i < this.size; i++) {
                        int row = this.table.addRow();
                        this.table.setInt(row, this.intColumnA, file.readInt());
                        this.table.setInt(row, this.intColumnB, file.readInt());
                        this.table.setFloat(row, this.floatColumnA, file.readFloat());
                        this.table.setFloat(row, this.floatColumnB, file.readFloat());
                    }
                    // load copies the filled table into the arrays and sets the table to null.
                    this.load();									
                }
                else {
                    // With the table null, a later load returns at once and cannot replace the
                    // arrays filled here.
                    this.table = null;
                    // Read records directly into the collection arrays.
                    this.keys = new int[this.size];
                    this.counts = new int[this.size];
                    this.weights = new float[this.size];
                    this.scores = new float[this.size];
                    int record_size = (Integer.BYTES * 2) +  (Float.BYTES * 2); // 16
                    int buffer_size = record_size * this.size;
                    // Each record's four values are taken from the buffer in the same order save
                    // puts them.
                    ByteBuffer node_buffer = BufferFactory.allocate(0, buffer_size);
                    file.read(node_buffer.array(), 0, buffer_size);
                    for (int i = 0; i < this.size; i++) {
                        this.keys[i] = node_buffer.getInt();
                        this.counts [i] = node_buffer.getInt();
			            this.weights[i] = node_buffer.getFloat();
			            this.scores[i] = node_buffer.getFloat();
                    }
                }
			}
			catch (Exception ex) {
				throw ex;
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
			throw e;
		}
	}	
	
	/**
	 * Sizes each array to the table's row count and copies one column into each, then releases the
	 * table; when the table is already null it does nothing, so a second call is harmless.
	 */
	public void load() {
		try {
			if (this.table == null)
				return;
			this.size = this.table.getRowCount();
			if (this.size >= 0) {
				this.keys = new int[this.size];
				this.counts = new int[this.size];
				this.weights = new float[this.size];
				this.scores = new float[this.size];
				for (int i = 0; i < this.size; i++) {
					this.keys[i] = this.table.getInt(i, this.intColumnA);
					this.counts [i] = this.table.getInt(i, this.intColumnB);
					this.weights[i] = this.table.getFloat(i, this.floatColumnA);
					this.scores[i] = this.table.getFloat(i, this.floatColumnB);
				}
				this.table = null;
			}
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Writes header, origin, count and records at the file's current position. A set with size 0
	 * writes nothing, because the magic value is only chosen when size is at least 1. Errors are
	 * logged, not thrown.
	 */
	public void save(RandomAccessFile file) {
		try {
			int magic = (this.size >= 1 ? 876332 : this.size);
			if (magic != 876332)
				return;
			// 0x3e9 is 1001, the version the file constructor reads straight into the arrays.
			int file_version = 0x000003e9;
			file.writeInt(magic);
			file.writeInt(file_version);
			if (file_version == 0x000003e9) {
				file.writeDouble(originX);
				file.writeDouble(originY);
			}
			else
				return;
            // All records are packed into one buffer and written in a single call after the count;
            // 10 records make a 160-byte write.
            int record_size = (Integer.BYTES * 2) +  (Float.BYTES * 2); // 16
            int buffer_size = record_size * this.size;
            ByteBuffer node_buffer = BufferFactory.allocate(0, buffer_size);
			file.writeInt(this.size);
			for (int i = 0, len = this.size; i < len; i++) {
                node_buffer.putInt(keys[i]);
                node_buffer.putInt(counts[i]);
                node_buffer.putFloat(weights[i]);
                node_buffer.putFloat(scores[i]);
			}
            file.write(node_buffer.array(), 0, buffer_size);
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Index i of each array holds one field of record i; save reads the first size entries of each
	 * array.
	 */
	public int[] keys;
	public int[] counts;
	public float[] weights;
	public float[] scores;

	public double originX;
	public double originY;
	public int cols;
	public int rows;
	public int size;

	/**
	 * Indices the table returns when the four columns are added, used to address each field in the
	 * table's get and set calls.
	 */
	protected int intColumnA;
	protected int intColumnB;
	protected int floatColumnA;
	protected int floatColumnB;
	protected DataTable2 table;
	final ChunkOwner owner;
    
	private static final String[] strings;

	static {
		// Each entry is stored XOR-encoded with a repeating five-value key.
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}

	/**
	 * Undoes the encoding by XOR-ing each character with one of five key values chosen by its
	 * index modulo 5, then interns the result.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
