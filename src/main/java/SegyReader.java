/*
 * Reads the file's 3600 header bytes once, lazily, taking from them the sample interval, the
 * samples per trace and the format code, and from the file length how many whole traces follow.
 * Every getter and read call open first, so the headers are read on first use and then kept. read
 * then seeks to each requested trace, can copy its raw bytes into a caller's buffer, and appends a
 * Sample that holds the header values the schema picks and the decoded samples.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Reads a SEG-Y file: the 3200-byte text and 400-byte binary headers, then traces of a 240-byte
 * header and 4-byte samples (IBM floats for format 1, else IEEE floats).
 */
public class SegyReader {

	public String path;

	protected ColumnSchema schema = new ColumnSchema();

	protected ByteBuffer buffer;

	protected byte[] textHeader;

	protected byte[] binaryHeader;

	protected int sampleCount;

	protected int format;

	// the sample interval in microseconds
	protected int interval;

	protected int traceCount;

	public void setSchema(ColumnSchema schema) {
		this.schema = schema;
	}

	public void setBuffer(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	protected void open() throws Exception {
		// binaryHeader is assigned only after everything else is read, so a failed read leaves it
		// null and the next call tries again.
		if (binaryHeader != null)
			return;
		try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
			byte[] text = new byte[3200];
			byte[] binary = new byte[400];
			in.readFully(text);
			in.readFully(binary);
			ByteBuffer b = ByteBuffer.wrap(binary);
			// The mask reads the two bytes unsigned, so 40000 stays 40000 rather than going
			// negative; the format code is kept signed.
			interval = b.getShort(16) & 0xffff;
			sampleCount = b.getShort(20) & 0xffff;
			format = b.getShort(24);
			// With 1000 samples a trace is 240 + 4000 = 4240 bytes, so a 46000-byte file holds
			// (46000 - 3600) / 4240 = 10 traces; trailing partial bytes are dropped.
			traceCount = (int) ((in.length() - 3600) / (240 + 4L * sampleCount));
			textHeader = text;
			binaryHeader = binary;
		}
	}

	// A SEG-Y file: its binary header gives a sample count and a format (1 IBM, 5 IEEE floats) whose traces fill it.
	public static boolean isSegy(File file) throws Exception {
		SegyReader segy = new SegyReader();
		segy.path = file.getPath();
		// The length test runs first, so open is only asked to read a file that holds both
		// headers.
		return file.length() > 3600 && segy.getSampleCount() > 0 && (segy.format == 1 || segy.format == 5)
				&& (file.length() - 3600) % segy.getTraceSize() == 0;
	}

	public int getTraceCount() throws Exception {
		open();
		return traceCount;
	}

	public int getSampleCount() throws Exception {
		open();
		return sampleCount;
	}

	public int getTraceSize() throws Exception {
		open();
		return 240 + 4 * sampleCount;
	}

	public byte[] getTextHeader() throws Exception {
		open();
		return textHeader;
	}

	public byte[] getBinaryHeader() throws Exception {
		open();
		return binaryHeader;
	}

	// Appends traces start .. start+count-1 to the data set; the raw bytes also go to the buffer, when set.
	public void read(DataSet data, int start, int count, boolean headers, boolean samples) throws Exception {
		open();
		int size = getTraceSize();
		// A range past the end is cut at traceCount, and a start at or beyond it reads nothing.
		int end = Math.min(start + count, traceCount);
		byte[] trace = new byte[size];
		try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
			for (int t = start; t < end; t++) {
				in.seek(3600 + (long) t * size);
				in.readFully(trace);
				// The buffer must be array-backed and hold (end - start) * size bytes; trace t
				// lands at offset (t - start) * size.
				if (buffer != null)
					System.arraycopy(trace, 0, buffer.array(), (t - start) * size, size);
				ByteBuffer b = ByteBuffer.wrap(trace);
				Sample sample = data.addSample();
				sample.id = t;
				if (headers)
					for (String list : schema.lists.keySet())
						for (Entry entry : schema.lists.get(list)) {
							// Every entry needs a 4-byte window inside the 240-byte trace header,
							// short ones too: position 236 is read, 237 is skipped.
							if (entry.position < 0 || entry.position + 4 > 240)
								continue;
							int column = data.getSchema().indexOf(list, entry.name, entry.valueType);
							if (entry.columnType == ColumnType.Float)
								sample.getValues().set(column, b.getFloat(entry.position));
							else if (entry.columnType == ColumnType.Short)
								sample.getValues().set(column, b.getShort(entry.position));
							else
								sample.getValues().set(column, b.getInt(entry.position));
						}
				if (samples) {
					float[] values = new float[sampleCount];
					for (int k = 0; k < sampleCount; k++) {
						int bits = b.getInt(240 + 4 * k);
						// ByteBuffer reads big-endian; format 1 is decoded as IBM float, and any
						// other code as IEEE bits.
						values[k] = format == 1 ? ibmToFloat(bits) : Float.intBitsToFloat(bits);
					}
					sample.getSlice().setData(values, sampleCount);
					// The interval is stored in microseconds, so 2000 becomes 2.0 on the slice.
					sample.getSlice().setInterval(interval / 1000f);
				}
			}
		}
	}

	protected static float ibmToFloat(int bits) {
		int fraction = bits & 0x00ffffff;
		// A zero fraction gives 0 whatever the sign and exponent bits are.
		if (fraction == 0)
			return 0;
		// The exponent is base 16 with a bias of 64: 0x41100000 has fraction 0x100000 / 0x1000000
		// = 0.0625 and exponent 1, so 0.0625 * 16 = 1.0.
		int exponent = ((bits >>> 24) & 0x7f) - 64;
		double value = fraction / (double) 0x1000000 * Math.pow(16, exponent);
		return (float) (bits < 0 ? -value : value);
	}
}
