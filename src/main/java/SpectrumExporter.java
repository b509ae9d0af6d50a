public class SpectrumExporter extends SerializableItem
{
	/**
	 * Filled once by the static block. Entry 4 is the group of every column, entries 0 to 3 are
	 * column names, entry 5 formats trace lines and entry 6 is the item's name.
	 */
	private static final String[] strings;

	/**
	 * Together with limit and interval this sets the output grid: positions fall from origin in
	 * steps of interval.
	 */
	public double origin = 0.0;
	public double limit = 0.0;
	public double interval = 0.0;
	public String title = "";
	public boolean smoothed = false;
	public boolean logScale = false;


	static
	{
		String[] encoded = {"", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}


	// Reverses the XOR encoding of the string table
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		// The key cycles through five values by position modulo 5, so the same pass applied twice
		// gives back the input.
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0: key = 69; break;
				case 1: key = 75; break;
				case 2: key = 78; break;
				case 3: key = 85; break;
				default: key = 5; break;
			}
			chars[n] = (char)(chars[n] ^ key);
		}
		return new String(chars).intern();
	}


	public SpectrumExporter()
	{
		name = strings[6];
		ready = true;
		locked = false;
		precision = 512;
	}


	@Override
	protected void afterLoad()
	{
	}


	@Override
	public boolean exportTo(Presenter presenter)
	{
		// The guard is read once before the loop, so a nonzero value ends the export with false at
		// the first line.
		int guard = SearchRunner.guard;
		try
		{
			Reporter reporter = AppContext.instance().getReporter();
			// The value is rounded to the nearest count; for example origin 2.0, limit 0.0 and
			// interval 0.5 give 4.5, truncated to 4 elements at 2.0, 1.5, 1.0 and 0.5.
			int recordSize = (int)((origin - limit) / interval + 0.5);

			// create the RecordWriter
			RecordWriter writer = new RecordWriter();
			writer.path = title;
			writer.interval = (float)interval;
			writer.count = recordSize;
			// One buffer is reused for every sample and for both fill branches.
			float[] curRecord = new float[recordSize];

			// define the columns
			writer.schema = new ColumnSchema();
			writer.schema.addColumn(strings[4], strings[3], ColumnType.Int, ColumnType.Int, 200, FlagType.None, 1);
			writer.schema.addColumn(strings[4], strings[1], ColumnType.Int, ColumnType.Int, 204, FlagType.None, 1);
			writer.schema.addColumn(strings[4], strings[2], ColumnType.Float, ColumnType.Float, 228, FlagType.None, 1);
			writer.schema.addColumn(strings[4], strings[0], ColumnType.Float, ColumnType.Float, 216, FlagType.None, 1);
			writer.open();

			// copy the grid data
			float[][][] meas = reporter.getMeasured();
			float[][][] terms = reporter.getTerms();
			float[][] diff = reporter.getCutoffs();
			double step = reporter.getStep();
			double start = reporter.getStart();
			for (int ln = 0; ln < reporter.getLineCount(); ln++)
			{
				progress = 100.0 * ln / reporter.getLineCount();
				DataSet ds = new DataSet();
				// The indices come from the new DataSet's own schema, looked up by group and name,
				// not from writer.schema.
				int dfn = ds.getSchema().indexOf(strings[4], strings[3], ColumnType.Int);
				int dcn = ds.getSchema().indexOf(strings[4], strings[1], ColumnType.Int);
				int dv = ds.getSchema().indexOf(strings[4], strings[0], ColumnType.Float);
				int dx = ds.getSchema().indexOf(strings[4], strings[2], ColumnType.Float);
				if (guard != 0) return false;

				for (int cn = 0; cn < reporter.getColumnCount(); cn++)
				{
					Sample sample = ds.addSample();
					reporter.select(ln, cn, 0);
					float dz = diff[ln][cn];
					sample.getValues().set(dfn, reporter.lineNumber);
					sample.getValues().set(dcn, reporter.columnNumber);
					sample.getValues().set(dv, (double)dz);
					sample.getValues().set(dx, origin);

					if (logScale)
					{
						float[] range = terms[ln][cn];
						for (int element = 0; element < recordSize; element++)
						{
							// Positions at or above the cutoff dz, or at or below the reporter
							// start, become 0. Others interpolate terms linearly: with start 0,
							// step 0.25 and pos 0.6, elPos is 2.4, so the result is 0.6*range[2] +
							// 0.4*range[3].
							float pos = (float) origin - element * (float) interval;
							boolean clipped = false;
							if (pos >= dz) { curRecord[element] = 0; clipped = true; }
							if (pos <= reporter.getStart()) { curRecord[element] = 0; clipped = true; }
							if (!clipped)
							{
								float elPos = (float)((pos - start) / step);
								int elNum = (int)(elPos);
								float h = elPos - elNum;

								curRecord[element] = (1.0f - h) * range[elNum] + h * range[elNum + 1];
							}
							// Trace output is printed only for the middle line and column; for
							// example 20 lines and 10 columns select ln 10 and cn 5.
							if (ln == reporter.getLineCount() / 2 && cn == reporter.getColumnCount() / 2)
							{
								String ans = String.format(strings[5], element, pos, curRecord[element]);
								System.out.println(ans);
							}
						}
						Slice sl = sample.getSlice();
						sl.setInterval((float)interval);
						sl.setData(curRecord, recordSize);
					}
					if (smoothed)
					{
						float[] range = meas[ln][cn];
						// This is the cutoff's grid index, with 0.1 added against float
						// truncation, then clamped to 0 through sampleCount-1; for example dz 1.0,
						// start 0 and step 0.25 give 4.
						int startIdx = (int)(0.1 + (dz - start) / step);
						startIdx = Math.max(startIdx < reporter.getSampleCount() ? startIdx : reporter.getSampleCount() - 1, 0);
						// Values are stored as 1000 over the measured value. Above the cutoff this
						// cutoff value is used, below start 1000/range[0] is used, and in between
						// the reciprocal of the interpolated value.
						float timer = 1000.0f / range[startIdx];

						for (int i = 0; i < recordSize; i++)
						{
							float pos = (float) origin - i * (float) interval;
							boolean clipped = false;
							if (pos >= dz)
							{
								curRecord[i] = timer;
								clipped = true;
							}
							if (pos <= reporter.getStart())
							{
								curRecord[i] = 1000.0f / range[0];
								clipped = true;
							}
							if (!clipped)
							{
								float elPos = (float)((pos - start) / step);
								int elNum = (int)(elPos);
								float h = elPos - elNum;
								curRecord[i] = 1000.0f / ((1.0f - h) * range[elNum] + h * range[elNum + 1]);
							}
							if (ln == reporter.getLineCount() / 2 && cn == reporter.getColumnCount() / 2)
							{
								// no trace output for this branch
							}
						}
						Slice sl = sample.getSlice();
						sl.setInterval((float)interval);
						sl.setData(curRecord, recordSize);
					}
				}
				// Each reporter line produces one DataSet holding one sample per column.
				writer.write(ds, false);
			}
		}
		catch (Exception ex)
		{
			// Any failure is logged and the export reports false.
			ErrorLog.log(ex);
			return false;
		}
		return true;
	}
}
