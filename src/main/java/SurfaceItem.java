/**
 * Exports gridded surface data as binned records. exportTo builds five grids over the same Y and X
 * range, sizes the bins from the value spread, fills one value per bin for every grid cell, and
 * writes one DataSet per row through a RecordWriter. The constructor's defaults (100 bins of width
 * 10, a span of 200, precision 512) stay in effect until exportTo rescans the range. Failures are
 * logged and recorded in errorMessage and failed, and the method then returns false.
 */
public class SurfaceItem extends SerializableItem {

	protected double rangeX;

	protected double rangeY;

	protected int bins;

	protected float binWidth;

	protected float[] values;

	protected float[] outputValues;

	protected GridModel mainGrid;

	protected float[][] mainGridValues;

	protected GridModel lowGrid;

	protected float[][] lowGridValues;

	protected GridModel pointGrid;

	protected float[][] pointGridValues;

	protected GridModel ratioGrid;

	protected float[][] ratioGridValues;

	protected GridModel bandGrid;

	protected float[][] bandGridValues;

	protected double fillValue;

	protected double minValue;

	protected double maxValue;

	protected double maxSpan;

	protected boolean clipped;

	protected int stepCount;

	private static final String[] columnNames = {
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern()
	};

	public SurfaceItem() {
		super();
		rangeX = 100;
		rangeY = 100;
		bins = 100;
		binWidth = 10;
		fillValue = 10000;
		// The bounds start inverted so that the first scanned value replaces each one.
		minValue = Double.MAX_VALUE;
		maxValue = -Double.MAX_VALUE;
		maxSpan = 200;
		clipped = true;
		stepCount = 1;
		ready = true;
		name = columnNames[0];
		locked = false;
		precision = 512;
	}

	@Override
	protected void afterLoad() {

	}

	@Override
	public boolean exportTo(Presenter presenter) {
		boolean active = ExportState.active;
		try {
			AppContext sysContext = AppContext.getInstance();
			
			sysContext.refresh();

			mainGrid = BuildFlags2.createGrid(rangeY, rangeX, columnNames[9], false);
			mainGridValues = mainGrid.getValues();

			lowGrid = BuildFlags2.createGrid(rangeY, rangeX, ColumnNames.seriesName(0), false);
			lowGridValues = lowGrid.getValues();

			pointGrid = BuildFlags2.createGrid(rangeY, rangeX, ColumnNames.seriesName(1), false);
			pointGridValues = pointGrid.getValues();

			ratioGrid = BuildFlags2.createGrid(rangeY, rangeX, ColumnNames.layerName(0), false);
			ratioGridValues = ratioGrid.getValues();

			bandGrid = BuildFlags2.createGrid(rangeY, rangeX, ColumnNames.layerName(1), false);
			bandGridValues = bandGrid.getValues();
	
			float pointValue;
			float mainValue;
			// with the export state set and a non-empty grid, the value range is not scanned
			if (active && pointGrid.getRowCount() > 0) {
				values = new float[bins];
			} else {
				minValue = Double.MAX_VALUE;
				maxValue = -Double.MAX_VALUE;
				// The lower bound comes from the point grid and the upper bound from the main
				// grid.
				for (int i=0; i< pointGrid.getRowCount(); i++) {
					for (int j = 0; j  < pointGrid.getColumnCount(); j++) {
						pointValue = pointGridValues[i][j];
						mainValue = mainGridValues[i][j];
						minValue = Math.min(minValue, pointValue);
						maxValue = Math.max(maxValue, mainValue);
					}
				}

				// Five bins are added beyond the spread. A point minimum of 20 and a main maximum
				// of 145 with width 10 give (int)12.5 + 5 = 17 bins.
				bins = (int)((maxValue - minValue) / binWidth) + 5;
				// With the defaults, 200 / 10 gives 20 steps; a span below one bin width would
				// give 0, hence the floor of 1.
				stepCount = (int)(maxSpan /binWidth);
				stepCount = Math.max(1, stepCount);
				if (!active) {
					if (maxSpan < 1){
						clipped = false;
					}
					values = new float[bins];
				}
			}
			outputValues = new float[bins];

			RecordWriter writer = new RecordWriter();
			// The output file sits in the working directory under the name columnNames[5].
			writer.path = sysContext.getWorkingDirectory() + "" + columnNames[5] ;
			writer.interval = binWidth;
			writer.count = bins;

			writer.schema = new ColumnSchema();		
			// Eight integer columns are added, all in group columnNames[11]; each row's DataSet
			// looks up the same names to find their positions.
			writer.schema.addColumn(columnNames[11], columnNames[6], ColumnType.Int , ColumnType.Int, 200, FlagType.None, 1);
			writer.schema.addColumn(columnNames[11], columnNames[10], ColumnType.Int, ColumnType.Int, 204, FlagType.None, 1);
			writer.schema.addColumn(columnNames[11], columnNames[8], ColumnType.Int, ColumnType.Int, 208, FlagType.None, 1);
			writer.schema.addColumn(columnNames[11], columnNames[1], ColumnType.Int, ColumnType.Int, 212, FlagType.None, 1);
			writer.schema.addColumn(columnNames[11], columnNames[2], ColumnType.Int, ColumnType.Int, 228, FlagType.None, 1);

			writer.schema.addColumn(columnNames[11], columnNames[7], ColumnType.Int, ColumnType.Int, 216, FlagType.None, 1);
			writer.schema.addColumn(columnNames[11], columnNames[4], ColumnType.Int, ColumnType.Int, 220, FlagType.None, 1);
			writer.schema.addColumn(columnNames[11], columnNames[3], ColumnType.Int, ColumnType.Int, 224, FlagType.None, 1);
			writer.open();

			double pointValue_;
			double mainValue_;
			for (int i=0;i < pointGrid.getRowCount();i++) {

				DataSet dataSet = new DataSet();

				int idx_x = dataSet.getSchema().indexOf(columnNames[11], columnNames[6], ColumnType.Int);
				int idx_y = dataSet.getSchema().indexOf(columnNames[11], columnNames[10], ColumnType.Int);
				int idx_i = dataSet.getSchema().indexOf(columnNames[11], columnNames[8], ColumnType.Int);
				int idx_j = dataSet.getSchema().indexOf(columnNames[11], columnNames[1], ColumnType.Int);

				int idx_bestValue = dataSet.getSchema().indexOf(columnNames[11], columnNames[7], ColumnType.Int);
				int idx_actual = dataSet.getSchema().indexOf(columnNames[11], columnNames[4], ColumnType.Int);
				int idx_ratio = dataSet.getSchema().indexOf(columnNames[11], columnNames[3], ColumnType.Int);
				int idx_main = dataSet.getSchema().indexOf(columnNames[11], columnNames[2], ColumnType.Int);

				// When the export state is set and rows exist, export stops at the first row,
				// before any cell is written, and returns false.
				if (active) {
					return false;
				}

				for (int j=0; j<pointGrid.getColumnCount(); j++) {
					double x = pointGrid.getX(i, j);
					double y = pointGrid.getY(i, j);
					pointValue_ = pointGridValues[i][j];
					double ratioValue_ = ratioGridValues[i][j];
					double bandValue_ = bandGridValues[i][j];
					double lowValue_ = lowGridValues[i][j];
					mainValue_ = mainGridValues[i][j];
					for (int k=0;k < bins;k++) {
						// Each bin steps down from the main value by one width. With main 100, low
						// 80, point 50 and width 10, bins 0 to 2 get fillValue, bins 3 to 5 get
						// the ratio value, and bins from 6 on get the band value, because the
						// point test runs last and overrides.
						double y1 = mainValue_ - k * binWidth;
						if (y1 >= lowValue_) {
							values[k] = (float) fillValue;
						} else {
							values[k] = (float) ratioValue_;
						}
						if (y1 < pointValue_) {
							values[k] = (float) bandValue_;
						}
					}
					// Copies this cell's bins into outputValues, the array handed to the sample's
					// slice together with the bin count.
					for (int m = 0; m < bins; m++) {
						outputValues[m] = values[m];
					}

					Sample sample = dataSet.addSample();
					sample.getValues().set(idx_bestValue, lowValue_);
					sample.getValues().set(idx_actual, pointValue_);
					sample.getValues().set(idx_ratio, ratioValue_);
					sample.getValues().set(idx_i, i);
					sample.getValues().set(idx_j, j);
					sample.getValues().set(idx_x, x);
					sample.getValues().set(idx_y, y);
					sample.getValues().set(idx_main, mainValue_);

					sample.getSlice().setData(outputValues, bins);
				}
				// One DataSet is written per grid row, after all of that row's cells have been
				// added.
				writer.write(dataSet, false);
			}

			return true;
		} 
		catch (Exception ex) {
			ErrorLog.report(ex);

			// The failure is recorded on the item, so callers can read errorMessage and failed
			// after a false return.
			errorMessage = ex.getMessage();
			failed = true;
			return false;
		}
	}
}
