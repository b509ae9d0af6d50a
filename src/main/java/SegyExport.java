/*
 * Exports gridded trace data to two SEG-Y style files. Rows are loaded in pages of 10000 and run
 * through a three-stage DataFilter pipeline. Each interpolated trace is summed into a buffer keyed
 * by its group and source number. Both files then get the same 3200-byte text header and 400-byte
 * binary header, and one trace per cell of the group-by-source rectangle. The file opened as fIN
 * holds the summed cell values, and the file opened as fOUT holds the profile read from the first
 * project source at that cell.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SegyExport extends SerializableItem {

	public DataFilter pipeline;
	public String fileName;
	public String outputTag;
	public int decimation;
	public int sampleFormat;
	public float traceSpacing;
	public float offset;

	public String outputPath;

	public float maxValue;
	public Hasher metadata;
	public String comment2;
	public double minValue;
	public double maxDepth;
	public double maxFrequency;

	/**
	 * Every file name, open mode, charset, schema name and header line below is an index into this
	 * table.
	 */
	private static final String[] strings = initStrings();

	// Decodes the string table once at class load.
	private static String[] initStrings() {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; ++i) {
			final char[] chars = encoded[i].toCharArray();
			// Each char is XORed with mask(k), so the key repeats every five characters.
			for (int k = 0; k < chars.length; ++k) {
				chars[k] = (char) (chars[k] ^ mask(k));
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Picks the key by position modulo 5, so position 7 gives 7 % 5 = 2 and returns 108.
	 */
	private static int mask(int position) {
		switch (position % 5) {
		case 0:
			return 94;
		case 1:
			return 124;
		case 2:
			return 108;
		case 3:
			return 24;
		default:
			return 78;
		}
	}

	public SegyExport() {
		sampleFormat = 1;

		traceSpacing = 4;
		offset = 0;
		maxValue = 1000f;
		metadata = new Hasher();
		decimation = 5;
		minValue = 33;
		maxDepth = 1200;
		maxFrequency = 7000;

		// The three pipeline stages run in the order they are added. A failure is logged and the
		// object is still built, with whatever stages were added.
		try //
		{
			ready = true;
			name = strings[0];
			locked = false;
			precision = 1024;

			pipeline = new DataFilter(Mode3.Interactive);
			pipeline.add(new HeaderStage());
			pipeline.add(new LayerSource());
			pipeline.add(new TraceStage());
		} catch (final Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * fileName must be set before this call. The result is the working directory, then a fixed
	 * subfolder, then fileName; on an exception outputPath keeps its old value.
	 */
	public void buildOutputPath() {
		try //
		{
			outputPath = FileUtil.join(//
					FileUtil.join(AppContext.get().getWorkingDirectory(), //
							strings[1]), //
					fileName);
		} catch (final Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public boolean exportTo(Presenter p) {
		RandomAccessFile fIN = null;
		RandomAccessFile fOUT = null;
		try //
		{
			final AppContext ac = AppContext.get();
			final DataTable3 source = ac.getProject().getTable();
			source.rowCount();
			final Project project = AppContext.get().getProject();
			// Only the first source name is used; an empty list throws, and the method returns
			// false.
			final DataSource layer = project.getSource(project.getSourceNames().get(0));
			final Canvas2D cv = ac.getCanvas();

			final GridModel grid = ac.getGridModel();

			// With no rows the minimums stay at MAX_VALUE and the maximums at MIN_VALUE, so the
			// trace loops below run zero times and only headers are written.
			int minGroupNumber = Integer.MAX_VALUE;
			int minSourceNumber = Integer.MAX_VALUE;

			int maxGroupNumber = Integer.MIN_VALUE;
			int maxSourceNumber = Integer.MIN_VALUE;

			final double colWidth = grid.getCellWidth();
			final double rowHeight = grid.getCellHeight();

			long offset = 0;
			final int pageSize = 10000;

			// 600 samples at spacing 4 from depth 0 cover depths 0 to 2396.
			final int samples = 600;
			final double minDepth = 0.0;
			final double deltaDepth = 4;
			layer.setSampling((float) minDepth, (float) deltaDepth, samples);

			final float[] values = new float[samples];

			final IndexMap cells = new IndexMap();

			final DataSet page = new DataSet();

			final Interpolator interpolator = new Interpolator();
			// Each pass loads one page; the loop stops when offset reaches the row count or the
			// inherited loaded flag turns true.
			while (!loaded) //
			{
				if (offset < source.rowCount()) {
					// Progress is a percentage; for example, offset 20000 of 50000 rows reports
					// 40.
					p.setValue(offset * 100.0 / source.rowCount());
					page.setDirty(false);
					System.gc();
					System.gc();
					ac.loadTraces(page, offset, pageSize, true);
					final DataSet output = pipeline.apply(page);

					// These are the column positions of the group number and source number in the
					// pipeline output, read per row below.
					final int g1 = output.getSchema().indexOf(strings[6], //
							strings[13]);

					final int g2 = output.getSchema().indexOf(strings[6], //
							strings[15]);

					for (int r = 0; r < output.size(); ++r) {
						final Sample s = output.get(r);
						final int ri = s.getValues().getInt(g1);
						final int si = s.getValues().getInt(g2);

						maxGroupNumber = Math.max(maxGroupNumber, ri);
						minGroupNumber = Math.min(minGroupNumber, ri);

						maxSourceNumber = Math.max(maxSourceNumber, si);
						minSourceNumber = Math.min(minSourceNumber, si);

						// The first row seen for a (group, source) pair creates that cell's
						// buffer, sized to the sample count.
						if (!cells.contains(ri, si)) {
							cells.put(new SampleBuffer(this, values.length), ri, si);
						}
						final SampleBuffer v = (SampleBuffer) cells.get(ri, si);
						// values is reused as scratch for every row; the interpolator resamples
						// the row into it with step deltaDepth before it is added in.
						interpolator.setSource(s);

						interpolator.interpolate(values, 0, (float) deltaDepth);

						for (int k = 0; k < values.length; ++k) {
							v.values[k] += values[k];
						}
						// count is the number of traces summed into this cell; it is written to
						// trace header bytes 100 to 103.
						v.count++;
					}

					offset += pageSize;
				} else {
					break;
				}
			}
			// If loading was stopped by the loaded flag, no file is created.
			if (loaded) {
				return false;
			}

			// Export
			final String runID = ac.getRunId();
			// Both file names are a prefix, the run id and a suffix; strings[9] is the
			// RandomAccessFile open mode.
			final String inputFile = strings[22] + //
					runID + strings[5];
			fIN = new RandomAccessFile(inputFile, strings[9]);

			final String binnedFile = strings[14] + //
					runID + strings[5];
			fOUT = new RandomAccessFile(binnedFile, strings[9]);

			final ByteOrder endianOrder = ByteOrder.BIG_ENDIAN;

			// TEXTUAL HEADER //
			final byte[] header = new byte[3200];
			for (int k = 0; k < header.length; ++k) {
				header[k] = (byte) ' ';
			}
			final String textHeader = strings[17];

			int k = 0;
			String line = textHeader;
			for (k = 0; k < line.getBytes().length; ++k) {
				header[0 * 80 + k] = line.getBytes()[k];
			}

			line = strings[7];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[1 * 80 + k] = line.getBytes()[k];
			}

			line = strings[12];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[2 * 80 + k] = line.getBytes()[k];
			}

			line = strings[4];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[3 * 80 + k] = line.getBytes()[k];
			}

			line = strings[11];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[4 * 80 + k] = line.getBytes()[k];
			}

			line = strings[21];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[5 * 80 + k] = line.getBytes()[k];
			}

			line = strings[2];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[6 * 80 + k] = line.getBytes()[k];
			}

			line = strings[19];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[7 * 80 + k] = line.getBytes()[k];
			}

			line = strings[20];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[8 * 80 + k] = line.getBytes()[k];
			}

			line = strings[18];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[9 * 80 + k] = line.getBytes()[k];
			}

			line = strings[3];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[10 * 80 + k] = line.getBytes()[k];
			}

			line = strings[10];
			for (k = 0; k < line.getBytes().length; ++k) {
				header[11 * 80 + k] = line.getBytes()[k];
			}

			// The header is decoded with the platform charset, then re-encoded in the charset
			// named by strings[8].
			final byte[] contents = new String(header).getBytes(strings[8]);
			fIN.write(contents, 0, contents.length);
			fOUT.write(contents, 0, contents.length);

			// BINARY HEADER //

			final ByteBuffer bufferBinHeader = ByteBuffer.allocate(400);
			bufferBinHeader.order(endianOrder);

			// Offsets come from SegyHeaderField, and the buffer is big-endian. Unset bytes stay
			// zero.
			bufferBinHeader.putInt(SegyHeaderField.JobID.ByteOffset, 1000);
			bufferBinHeader.putInt(SegyHeaderField.LineNumber.ByteOffset, 1000);
			bufferBinHeader.putInt(SegyHeaderField.ReelNumber.ByteOffset, 1000);
			bufferBinHeader.putShort(SegyHeaderField.EnsembleTraceCount.ByteOffset, (short) (0));
			bufferBinHeader.putShort(SegyHeaderField.TracesPerEnsembleExpected.ByteOffset, (short) (0));
			bufferBinHeader.putShort(SegyHeaderField.EnsembleTraceCountAuxiliary.ByteOffset, (short) (0));
			// The interval is deltaDepth in thousandths, rounded: 1000 * 4 + 0.5 = 4000.5, stored
			// as 4000.
			bufferBinHeader.putShort(SegyHeaderField.SampleIntervalMicro.ByteOffset, //
					(short) (0.5 + 1000.0 * deltaDepth));
			bufferBinHeader.putShort(SegyHeaderField.SampleIntervalMicroOriginal.ByteOffset, //
					(short) (0.5 + 1000.0 * deltaDepth));
			bufferBinHeader.putShort(SegyHeaderField.SamplesPerTrace.ByteOffset, (short) samples);
			bufferBinHeader.putShort(SegyHeaderField.SamplesPerTraceOriginal.ByteOffset, (short) samples);
			bufferBinHeader.putShort(SegyHeaderField.FormatCode.ByteOffset, (short) 1);
			bufferBinHeader.putShort(SegyHeaderField.Units.ByteOffset, (short) 1);

			fIN.write(bufferBinHeader.array(), 0, 400);
			fOUT.write(bufferBinHeader.array(), 0, 400);

			// TRACE HEADERS //

			final ByteBuffer bufferTraceHeader = ByteBuffer.allocate(240);
			bufferTraceHeader.order(endianOrder);

			// Each sample takes 4 bytes, so a trace is 2400 bytes.
			final byte[] traceValues = new byte[4 * samples];

			final int centerGroup = (minGroupNumber + maxGroupNumber) / 2;
			final int centerSource = (minSourceNumber + maxSourceNumber) / 2;
			// Every cell in the rectangle gets a trace, including cells with no rows; those get
			// count 0 and all-zero values. Groups 10..12 and sources 5..6 give 6 traces.
			for (int gn = minGroupNumber; gn <= maxGroupNumber; ++gn) {
				for (int sn = minSourceNumber; sn <= maxSourceNumber; ++sn) {
					// setCursorCell runs before cv.cursorX and cv.cursorY are passed to
					// readProfile.
					cv.setCursorCell(gn, sn);

					final float[] traceInput = layer.readProfile(cv.cursorX, cv.cursorY);

					// The position is relative to the minimum numbers, rounded; with gn -
					// minGroupNumber = 3 and colWidth 12.5, 37.5 + 0.5 truncates to 38.
					final int cursorX = (int) (0.5 + ((gn - minGroupNumber) * colWidth));
					final int cursorY = (int) (0.5 + ((sn - minSourceNumber) * rowHeight));

					int count = 0;
					for (k = 0; k < samples; ++k) {
						values[k] = 0;
					}
					if (cells.contains(gn, sn)) {
						final SampleBuffer v = (SampleBuffer) cells.get(gn, sn);
						count = v.count;
						for (k = 0; k < samples; ++k) {
							values[k] = v.values[k];
						}
					}
					// Only the center cell of the rectangle prints its source profile to standard
					// output.
					if ((gn == centerGroup) && (sn == centerSource)) {
						for (int ii = 0; ii < samples; ++ii) {
							System.out.println(strings[16] + traceInput[ii]);
						}
					}
					bufferTraceHeader.putShort(28, (short) 1);
					bufferTraceHeader.putInt(100, count);// COUNT
					bufferTraceHeader.putInt(104, cursorX);// X
					bufferTraceHeader.putInt(108, cursorY);// Y
					bufferTraceHeader.putInt(112, gn);// GN
					bufferTraceHeader.putInt(116, sn);// SN
					bufferTraceHeader.putInt(120, minGroupNumber);
					bufferTraceHeader.putInt(124, minSourceNumber);
					bufferTraceHeader.putInt(128, maxGroupNumber);
					bufferTraceHeader.putInt(132, maxSourceNumber);
					// Zoom is stored times 100, rounded; a zoom of 1.25 becomes 125.
					bufferTraceHeader.putInt(136, //
							(int) (0.5 + 100.0 * cv.getZoomX()));
					bufferTraceHeader.putInt(140, //
							(int) (0.5 + 100.0 * cv.getZoomY()));

					// Both files get an identical trace header, but different trace data.
					fIN.write(bufferTraceHeader.array(), 0, 240);
					fOUT.write(bufferTraceHeader.array(), 0, 240);

					// traceValues is overwritten for each file, so each write must follow its own
					// encode call.
					TraceEncoder.encode(traceValues, values, values.length);
					fIN.write(traceValues);

					TraceEncoder.encode(traceValues, traceInput, samples);
					fOUT.write(traceValues);
				}
			}
			// The finally block closes both files again and logs any error from that.
			fIN.close();
			fOUT.close();

			return true;

		} catch (final Exception e) {
			ErrorLog.log(e);
			return false;
		} finally {
			try {
				if (fIN != null)
					fIN.close();
				if (fOUT != null)
					fOUT.close();
			} catch (final Exception e) {
				ErrorLog.log(e);
			}
		}
	}

}
