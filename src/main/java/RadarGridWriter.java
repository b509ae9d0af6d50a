/*
 * Bins per-sample value profiles onto a grid and writes the result to files. exportTo drives the
 * work: it sizes the cell arrays from the grid bounds and value range and loads the weight tables.
 * It then reads records in steps of 1000 and passes each batch to accumulate, which filters it,
 * adds table weights through applyWeights, builds one profile per sample with the shared
 * accumulator and adds it into the cells around the sample's cell. resolveOutputDir then sets the
 * folder that writeFiles, the grid saves and the metadata save all write into. bins, sums and
 * scales are shared state indexed by cell offset from minX and minY.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
  * Accumulates the profiles of filtered samples into the cells
  * of a grid and writes them, with the per-cell sums and scale
  * factors, to binary files.
  */
public class RadarGridWriter extends SerializableItem
{
	/**
	 * Half-width of the square of cells each sample feeds; 1 gives a 3 by 3 block.
	 */
	public int radius;

	/**
	 * Bin width over minValue..maxValue; with the defaults 0, 1000 and 4, binCount is (int)(0.5 +
	 * 250) = 250.
	 */
	public float binWidth;

	public float minValue;

	public float maxValue;

	/**
	 * When false, loadTables and applyWeights return at once and no table weights are added.
	 */
	public boolean weighted;

	// other data members
	public DataFilter filter;
	public String cacheName;
	public String label;
	public int binCount;
	public double ceiling,
		dipAngle, lowerLimit, upperLimit;
	/**
	 * Floats written per cell by writeFiles: the sum, the scale, then heightCount - 2 entries of
	 * -9999.
	 */
	public int heightCount;
	// output grids and files info
	public String suffix, outputDir;
	public GridModel primaryGrid, secondaryGrid;
	/**
	 * Cell index bounds copied from primaryGrid; countX = 1 + maxX - minX, so bounds -2..3 give 6
	 * columns.
	 */
	public int minX, maxX, countX;
	public int minY, maxY, countY;
	/**
	 * Indexed [x - minX][y - minY][bin]; each cell holds binCount summed profile values.
	 */
	public float[][][] bins;
	public float[][] sums, scales;
	// profile accumulator
	public Accumulator2 accumulator;
	// weight tables
	public DataTable2 tableA; // device
	/**
	 * Maps a device value to its row in tableA; set by loadTables and read by applyWeights.
	 */
	public ColumnIndex rangeA;
	public int columnA;
	public DataTable2 tableB; // mode
	/**
	 * Maps a mode value to its row in tableB; set by loadTables and read by applyWeights.
	 */
	public ColumnIndex rangeB;
	public int columnB;
	// metadata file path and entries
	public String resultPath;
	public Hasher metadata;

	private static final String[] labels;
	static
	{
	    // Fills the 31 labels one per pass in index order: each pass XORs the characters with a
	    // key picked by position mod 5, and the last case publishes the array and leaves the
	    // labeled loop.
	    String[] out = new String[31];
	    int i = 0;
	    decode:
	    for(String str = "";; str = "")
	    {
	      char[] arr = str.toCharArray();
	      for(int j = 0, length = arr.length; j < length; j++) {
	        switch (j % 5)
	        {
	        case 0:
	          arr[j] = (char)(arr[j] ^ 0x32);
	          break;
	        case 1:
 	          arr[j] = (char)(arr[j] ^ 0x69);
	          break;
	        case 2:
 	          arr[j] = (char)(arr[j] ^ 0x30);
	          break;
	        case 3:
	          arr[j] = (char)(arr[j] ^ 0x76);
	          break;
	        default:
	          arr[j] = (char)(arr[j] ^ 0x09);
	          break;
	        }
	      }
	      String str2 = new String(arr).intern();
		  switch (i)
	      {
	      case 0:
	        out[0] = str2;
	        i = 1;
	        break;
	      case 1:
	        out[1] = str2;
	        i = 2;
	        break;
	      case 2:
	        out[2] = str2;
	        i = 3;
	        break;
	      case 3:
	        out[3] = str2;
	        i = 4;
	        break;
	      case 4:
	        out[4] = str2;
	        i = 5;
	        break;
	      case 5:
	        out[5] = str2;
	        i = 6;
	        break;
	      case 6:
	        out[6] = str2;
	        i = 7;
	        break;
	      case 7:
	        out[7] = str2;
	        i = 8;
	        break;
	      case 8:
	        out[8] = str2;
	        i = 9;
	        break;
	      case 9:
	        out[9] = str2;
	        i = 10;
	        break;
	      case 10:
	        out[10] = str2;
	        i = 11;
	        break;
	      case 11:
	        out[11] = str2;
	        i = 12;
	        break;
	      case 12:
	        out[12] = str2;
	        i = 13;
	        break;
	      case 13:
	        out[13] = str2;
	        i = 14;
	        break;
	      case 14:
	        out[14] = str2;
	        i = 15;
	        break;
	      case 15:
	        out[15] = str2;
	        i = 16;
	        break;
	      case 16:
	        out[16] = str2;
	        i = 17;
	        break;
	      case 17:
	        out[17] = str2;
	        i = 18;
	        break;
	      case 18:
	        out[18] = str2;
	        i = 19;
	        break;
	      case 19:
	        out[19] = str2;
	        i = 20;
	        break;
	      case 20:
	        out[20] = str2;
	        i = 21;
	        break;
	      case 21:
	        out[21] = str2;
	        i = 22;
	        break;
	      case 22:
	        out[22] = str2;
	        i = 23;
	        break;
	      case 23:
	        out[23] = str2;
	        i = 24;
	        break;
	      case 24:
	        out[24] = str2;
	        i = 25;
	        break;
	      case 25:
	        out[25] = str2;
	        i = 26;
	        break;
	      case 26:
	        out[26] = str2;
	        i = 27;
	        break;
	      case 27:
	        out[27] = str2;
	        i = 28;
	        break;
	      case 28:
	        out[28] = str2;
	        i = 29;
	        break;
	      case 29:
	        out[29] = str2;
	        i = 30;
	        break;
	      default:
	        out[30] = str2;
	        labels = out;
	        break decode;
	      }
	    }
 	}

	/**
	  * Constructs a gridder with its default settings.
	  */
	public RadarGridWriter()
	{ try {
		radius = 1;
		binWidth = 4f;
		minValue = 0f;
		maxValue = 1000f;
		heightCount = 5;
		ceiling = 12000;
		dipAngle = 33.0;
		lowerLimit =  1200.0;
		upperLimit = 7000.0;
        accumulator = new Accumulator2();
        metadata = new Hasher();
		tableA = null;
		rangeA = null;
		columnA = 0;
		tableB = null;
		rangeB = null;
		columnB = 0;
		// ready, name, locked, precision and loaded are inherited and not declared here.
		ready =  true;
		name = labels[7];
		locked = false;
		precision = 1024;
	} catch(Exception x) {ErrorLog.log(x); } }

	/**
	  * Queries the two weight tables when weighting is enabled.
	  */
	protected boolean loadTables()
	{ try {
		// Returning true when unweighted lets exportTo go on with the tables left null.
		if(!weighted)
		  return true;
		DbAccess access = AppContext.current().openDb(cacheName);
		// labels[0] and labels[1] serve as format patterns, with label substituted into each
		// query.
		String sql = String.format(labels[0], label);
		tableA = access.queryRows(labels[3], sql, ColumnNames.QUERY_COLUMNS);
		rangeA = tableA.index();
		columnA = tableA.getColumnIndex(label);
		sql = String.format(labels[1], label);
		tableB = access.queryRows(labels[2], sql, ColumnNames.QUERY_COLUMNS);
		rangeB = tableB.index();
		columnB = tableB.getColumnIndex(label);
		return true;
	} catch(Exception x) {ErrorLog.log(x); }
	return false; }

	/**
	  * Adds the looked-up table weights of each sample
	  * to that sample's accumulator.
	  */
	protected void applyWeights(
	  DataSet sparse)
	{ try {
		// When Accumulator.flag is set at entry, the loop below stops after its first sample.
		boolean done = Accumulator.flag;
		if(!weighted)
		  return;
		final int DEVICE = sparse.getSchema().indexOf(
		  labels[8], labels[14]);
		final int MODE = sparse.getSchema().indexOf(
		  labels[8], labels[15]);
		Sample s;
		int device, mode;
		float weight;
		// Relies on rangeA, rangeB and the columns from loadTables, so that must run first; each
		// sample's weight is the tableA value at its device row plus the tableB value at its mode
		// row.
		for(int i = 0; i < sparse.size(); i++)
		{
		    weight = 0f;
		    s = sparse.get(i);
		    device = s.getValues().getInt(DEVICE);
		    mode = rangeA.rowOf(device);
		    weight += tableA.getValue(mode, columnA);
		    mode = s.getValues().getInt(MODE);
		    mode = rangeB.rowOf(mode);
		    weight += tableB.getValue(mode, columnB);
		    s.accumulator().add(weight);
		    if(done) break;
		}
		return;
	} catch(Exception x) {ErrorLog.log(x); } }

	/**
	  * Average the absolute magnitude of a 1-D array.
	  */
	public float meanAbs(
	  float[] array)
	{ try {
	    boolean done = Accumulator.flag;
		float sum = 0f;
		for(int i = 0; i < array.length; i++)
		{
		    sum += Math.abs(array[i]);
		    if(done) break;
		}
		// An empty array gives 0f / 0 = NaN rather than an exception; [-2, 4] gives 6 / 2 = 3.
		return sum / array.length;
	} catch(Exception x) {ErrorLog.log(x); }
	return 0f; }

	/**
	  * Accumulates the profiles of the selected samples of a
	  * data set into the grid cells around each sample's cell.
	  */
	protected void accumulate(
	  DataSet data)
	{ try {
		boolean done = Accumulator.flag;
		if(data.size() < 1)
		  return;
		// Weights are applied to the filtered set only, since data is replaced before
		// applyWeights.
		data = filter.apply(data);
		applyWeights(data);
		final int STATION = data.getSchema().indexOf(
		  labels[8], labels[11]);
		final int RANGE = data.getSchema().indexOf(
		  labels[8], labels[10]);
		final int ELEVATION = data.getSchema().indexOf(
		  labels[8], labels[9]);
		data.getSchema().indexOf(
		  labels[8], labels[12]);
		int iLat, iLon;
		int count = 10;
		// One buffer is reused for every sample and replaced only when a sample's accumulator
		// count differs from its length.
		float[] reflect = new float[count];
		float[] profile;
		Sample sample;
		double elevation;
		float dbZ, meanWeight;
		for(int i = 0; i < data.size(); i++)
		{
		    sample = data.get(i);
		    elevation = sample.getValues().getDouble(ELEVATION);
			// Inclusive window; with the defaults only elevations from 1200 to 7000 are gridded.
			if((elevation >= lowerLimit) &&
			  (elevation <= upperLimit))
			{
			    if(sample.isValid() &&
				  sample.isFlagged())
				{
				    if(reflect.length !=
					  sample.accumulator().count())
				    {
			          reflect = new float[sample.
					    accumulator().count()];
					}
					sample.accumulator().setBuffer(
					  reflect);
					meanWeight =
					  sample.accumulator().total();
					dbZ = sample.accumulator().sum();
			        accumulator.add((float)ceiling,
				      reflect, meanWeight, dbZ,
					    (float)elevation,
					      (float)dipAngle);
					profile = accumulator.result();
					// A NaN mean, such as from an empty profile, skips the sample so no cell
					// receives NaN.
					dbZ = meanAbs(profile);
					if(!Float.isNaN(dbZ))
					{
				     primaryGrid.locate(sample.
				       getValues().getDouble(STATION),
					     sample.getValues().getDouble(RANGE));
 					iLat = primaryGrid.cellX;
					iLon = primaryGrid.cellY;
					// Visits the (2 * radius + 1) squared neighbours; cells outside minX..maxX or
					// minY..maxY are skipped, so a sample at column minX with radius 1 feeds only
					// two columns.
					for(int ix = iLat - radius;
					  ix <= iLat + radius; ix++)
					for(int jy = iLon - radius;
					  jy <= iLon + radius; jy++)
					if((ix >= minX) && (ix <= maxX))
					if((jy >= minY) && (jy <= maxY))
					{
					    // Each cell keeps the running total of mean magnitudes in sums and the
					    // element-wise profile total in bins.
					    sums[ix - minX][jy - minY] += dbZ;
					    float[] grid = bins[ix - minX][jy - minY];
						for(int kz = 0; kz <
						  grid.length; kz++)
						{
						    grid[kz] += profile[kz];
						    if(done) break;
					    }
					} // if(jy)
					} // if(!Nan(dbZ))
				} // if(valid && flagged)
			} // if(lower <= elevation <= upper)
			if(done) break;
		} // for(i) sample index
		return;
	} catch(Exception x) {ErrorLog.log(x); } }

	/**
	 * Builds outputDir as the working directory joined with labels[13] and then suffix; writeFiles
	 * and exportTo append file names to it, so it must run first.
	 */
	public void resolveOutputDir()
	{ try {
	    AppContext sess = AppContext.current();
		outputDir = FileUtil.join(FileUtil
		  .join(sess.getWorkingDirectory(), labels[13]), suffix);
		return;
	} catch(Exception x) {ErrorLog.log(x); } }

	/**
	  * Writes the scaled bin profiles, and the per-cell sums
	  * and scale factors, to two binary files.
	  */
	protected boolean writeFiles()
	{ try {
	    boolean done = Accumulator.flag;
		// Byte sizes: two per short bin value, and four per float of the heightCount entries per
		// cell.
		int length = 2 * countY * countX * binCount;
		int arrayLength = 4 * countY * countX
		  * heightCount;
		ByteBuffer buffer = BufferFactory.allocate(0,
		  length), arrayBuffer = BufferFactory.allocate(1,
		    arrayLength);
		buffer.rewind();
		arrayBuffer.rewind();
		float[] grid;
		float localMax, scalar;
		// scale and write each cell's profile.
		for(int i = 0; i < countX; i++)
		{
		    for(int j = 0; j < countY; j++)
			{
			    grid = bins[i][j];
				// The tiny floor keeps the division below finite when every bin in a cell is zero.
				localMax = 1E-30f;
				for(int kz = 0; kz <
				  binCount; kz++)
				{
				  localMax = Math.max(localMax,
				    Math.abs(grid[kz]));
				  if(done) break;
			    }
				// Scales so the largest magnitude maps to 30000, within short range; a peak of 600
				// gives 50, so a bin of 300 is written as 15000.
				scalar =
				  30000f / localMax;
				for(int kz = 0; kz <
				  binCount; kz++)
				{
				  buffer.putShort((short)(scalar
				      * grid[kz]));
				  if(done) break;
			    }
				scales[i][j] = scalar;
				arrayBuffer.putFloat(sums[i][j]);
				arrayBuffer.putFloat(scales[i][j]);
				// Starts at 2 because the sum and the scale already fill the first two entries of
				// the cell's record.
				for(int kz = 2; kz <
				  heightCount; kz++)
				{
				  arrayBuffer.putFloat(-9999f);
				  if(done) break;
			    }
				if(done) break;
			}
			if(done) break;
		}
		// Both files are opened afresh, and each is closed in finally even when the write fails.
		String fP = outputDir + labels[6];
		String arrayFP = outputDir + labels[5];
		RandomAccessFile access = new
		  RandomAccessFile(fP, labels[4]);
		try { access.write(buffer.array(), 0, length); }
		finally { access.close(); }
		access = new RandomAccessFile(arrayFP,
		  labels[4]);
		try { access.write(arrayBuffer.array(), 0,
		  arrayLength); }
		finally { access.close(); }
		return true;
	} catch(Exception x) {ErrorLog.log(x); }
	return false; }

	/**
	  * Processes all records in steps of 1000 and writes the
	  * grid, profile and metadata files; returns true once
	  * they are written.
	  */
	@Override
	public boolean exportTo(
	  Presenter presenter)
	{ try {
		boolean done = Accumulator.flag;
		AppContext sess = AppContext.current();
		primaryGrid = sess.createGrid();
		secondaryGrid = sess.createGrid();
		// Rounds to the nearest whole bin count; writeFiles and the metadata use the same value.
		binCount = (int)(0.5 +
          (maxValue - minValue) / binWidth);
	    accumulator.init(binCount, minValue,
		  binWidth);
		minX = primaryGrid.minX();
		maxX = primaryGrid.maxX();
		countX = 1 + maxX - minX;
		minY = primaryGrid.minY();
		maxY = primaryGrid.maxY();
		countY = 1 + maxY - minY;
		bins = new float[countX][countY][binCount];
		sums = new float[countX][countY];
		scales =  new float[countX][countY];
		// Resets every cell sum and bin before any batch is accumulated.
		for(int i = minX; i <= maxX; i++)
		for(int j = minY; j <= maxY; j++)
		{
		    sums[i - minX][j - minY] = 0f;
		    float[] grid = bins[i - minX][j - minY];
		    for(int kz = 0; kz < binCount; kz++)
			{
			  grid[kz] = 0f;
			  if(done) break;
		    }
			if(done) break;
		}
		// Tables must load before the first batch, because accumulate calls applyWeights.
		if(!loadTables())
			return false;
		DataSet sparse = new DataSet();
		long offSet = 0L;
		int step = 1000;
        DataTable3 table = sess.getProject().getTable();
        table.getRowCount();
		double percentage;
		// Reads records in steps of 1000 from offSet, reporting progress as a percentage; the
		// inherited loaded flag ends the loop early, and then nothing is written.
		while(!loaded && (offSet < table.getRowCount()))
		{
		    percentage = 100.0 * offSet
			  / table.getRowCount();
			presenter.setValue(percentage);
		    sparse.setDirty(false);
            System.gc();
	        System.gc();
			sess.loadTraces(sparse, offSet,
			  step, true);
		    accumulate(sparse);
		    offSet += step;
		    if(done) break;
		}
		if(loaded)
			return false;
		// Output order matters: the directory is resolved before the binary files, the two grids
		// and the metadata are written under it.
		resolveOutputDir();
		if(!writeFiles())
			return false;
		String gridFP = outputDir + labels[24];
		primaryGrid.save(gridFP);
		gridFP = outputDir + labels[18];
		secondaryGrid.save(gridFP);
		resultPath = outputDir + labels[23];
		// Records the settings and sizes needed to read the binary files back, such as binCount
		// and countX by countY cells.
		metadata.put(labels[20], ceiling);
		metadata.put(labels[25], upperLimit);
		metadata.put(labels[22], lowerLimit);
		metadata.put(labels[26], dipAngle);
		metadata.put(labels[17], minValue);
        metadata.put(labels[29], maxValue);
		metadata.put(labels[21], binWidth);
		metadata.put(labels[19], radius);
		metadata.put(labels[30], binCount);
		metadata.put(labels[16], countX);
		metadata.put(labels[28], countY);
		metadata.put(labels[27], heightCount);
		metadata.save(resultPath);
		return true;
	} catch(Exception x) {ErrorLog.log(x); }
	return false; }
}
