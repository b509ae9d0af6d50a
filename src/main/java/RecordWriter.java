/*
 * open creates or empties the output file, then each write call appends one fixed-size record per
 * trace of the data set. The header layout comes from the writer's own schema, while the values
 * are looked up by list and name in the data set's schema, so both must name fields alike. Passing
 * sync forces the bytes to disk before the file is closed.
 */
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Writes data sets as trace records: a 240-byte header with the sample count and interval and
 * the schema's fields at their byte positions, then the samples as 4-byte floats.
 */
public class RecordWriter {

	public static final int HEADER = 240;

	public String path;

	public float interval;

	public int count;

	public ColumnSchema schema;

	public void open() throws Exception {
		// Opening a stream on the path and closing it leaves an empty file, so later writes start
		// from nothing.
		new FileOutputStream(path).close();
	}

	public void write(DataSet data, boolean sync) throws Exception {
		try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
			out.seek(out.length());
			float[] samples = new float[count];
			for (int i = 0; i < data.size(); i++) {
				Sample sample = data.get(i);
				// Each record takes 240 + 4 * count bytes, so 1000 samples give 4240 bytes;
				// ByteBuffer writes big-endian.
				ByteBuffer record = ByteBuffer.allocate(HEADER + 4 * count);
				record.putShort(114, (short) count);
				record.putShort(116, (short) Math.round(interval));
				for (String list : schema.lists.keySet())
					for (Entry entry : new ArrayList<Entry>(schema.lists.get(list))) {
						int column = data.getSchema().indexOf(list, entry.name);
						// Fields missing from the data, or not fitting four bytes inside the
						// header, are left as zero; the four-byte room is required even of short
						// fields.
						if (column < 0 || entry.position < 0 || entry.position + 4 > HEADER)
							continue;
						double value = sample.getValues().getDouble(column);
						if (entry.columnType == ColumnType.Float)
							record.putFloat(entry.position, (float) value);
						else if (entry.columnType == ColumnType.Short)
							record.putShort(entry.position, (short) Math.round(value));
						else
							record.putInt(entry.position, (int) Math.round(value));
					}
				// Clearing first means any slots the copy does not reach stay zero instead of
				// holding the previous trace's samples.
				java.util.Arrays.fill(samples, 0);
				sample.getSlice().copyTo(samples);
				for (int k = 0; k < count; k++)
					record.putFloat(HEADER + 4 * k, samples[k]);
				out.write(record.array());
			}
			if (sync)
				out.getFD().sync();
		}
	}
}
