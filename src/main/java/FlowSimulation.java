
/**
 * Pairs nodes from two node sets and writes the geometry of each pair to a series file, keeping
 * per-bin distance ranges along the way. processFile drives the work: it reads the bin count from
 * the simulation, calls buildMesh to create both NodeSets and the grid, then walks the input table
 * and maps each row's left and right ids to node rows. For each pair it computes midpoint,
 * distance, angle and bin, and writes the results in chunks. It then reopens the series so the
 * column-index fields point into the file. relaxNodes and applySettings work on the NodeSets built
 * by buildMesh, so they need it to have run first; interpolateCurves builds its own grid.
 */
public class FlowSimulation {
	public int segmentCount;
	
	/**
	 * Longest and shortest pair distance seen per bin, indexed by bin number; processFile only
	 * updates bins 1 to length - 1.
	 */
	public double[] maxDistances;
	public double[] minDistances;
	
	public String fileName;	
	/**
	 * Must be assigned before processFile runs, which reports its progress here.
	 */
	public Presenter progress;

	public NodeSet leftSide;
	public NodeSet rightSide;
	public Series series;

	/**
	 * These column-index fields first point into the in-memory output table, then into the
	 * reopened series once processFile finishes.
	 */
	public int binColumn;
	public int groupColumn;
	public int centerXColumn;
	public int centerYColumn;
	public int leftNodeIndex;
	public int rightNodeIndex;
	public int nodeColumn;
	public int pairIndex;	
	public int distance;
	public int angle;
	public int overlapValue;	
	/**
	 * Index m holds the column of value m for m from 1 to segmentCount; slot 0 stays unused.
	 */
	public int[] valueColumns;	
	public GridModel mesh;

	private static final String[] STRINGS;

	// Decodes the class's string constants.
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		// Each character is XORed with a key chosen by its position mod 5, so the key sequence
		// repeats every five characters.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 19;
						break;
					case 1:
						key = 16;
						break;
					case 2:
						key = 30;
						break;
					case 3:
						key = 117;
						break;
					default:
						key = 96;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interning lets equal decoded names share one instance.
			STRINGS[n] = new String(chars).intern();
		}
	}
	
	public FlowSimulation(){
		maxDistances = new double[20];
		minDistances = new double [20];	
		// processFile replaces this with an array sized segmentCount + 1.
		valueColumns = new int [10];
	}

	protected void buildMesh() throws Exception{
		boolean u = SerializableItem.suppressLoad;
		try{
			AppContext context;
			context = AppContext.getInstance();
			leftSide = new NodeSet(context.getPrimaryTable(), context.getSettings(),
								   segmentCount);
			rightSide = new NodeSet(context.getSecondaryTable(), context.getSettings(),
									 segmentCount);
			// Wide-range projects get a distance limit of 10000 instead of 1600.
			if(!u && context.isWideRange()){
				rightSide.limit = 10000.00;
				leftSide.limit = 10000.00;
			}else{
				if(!u) rightSide.limit = 1600.0;
				leftSide.limit = 1600.0;
			}
			AppContext.getInstance();
			Canvas2D canvas = context.getCanvas();
			double threshold = AppContext.getSimulation().getThreshold();
			// The simulation threshold sets the same spacing in both directions.
			canvas.setSpacing(threshold, threshold);
			// The canvas is built and flagged before GridModel wraps it, so the mesh sees the
			// finished canvas.
			canvas.build();
			BuildFlags2.apply(canvas);
			mesh = new GridModel(canvas);
		}catch(Exception e){
			ErrorLog.log(e);
			throw e;
		}
		if (AppContext.mode != 0) SerializableItem.suppressLoad = !u;
	}
	
	/**
	 * Moves each pair of side nodes towards the middle of
	 * their offsets and prints the amount of each move.
	 *
	 * @param move	if true, actually move the nodes.
	 */
	public void relaxNodes(boolean move)throws Exception{
		boolean u = SerializableItem.suppressLoad;
		try{	
			// Segments are numbered from 1 to segmentCount inclusive.
			for(int n = 1; n <= segmentCount; n++){
				// Half the offset gap: with offsets 5 and 1, v is 2, so the left side is shifted
				// by -2 and the right by +2.
				double v = (leftSide.getOffset(n) -
						    rightSide.getOffset(n))/2.0;
				System.out.println(STRINGS[0] + v);
				if (u) return;
				if(move){  leftSide.shift(n, -v);
							rightSide.shift(n, v); }
			}
		}catch(Exception e){ErrorLog.log(e);throw e;}
	}
	
	/**
	 * Apply the shortfall and overflow settings of the
	 * simulation to both sides and update them.
	 * 
	 * @param include	if true, the flags are built for every segment.
	 */
	public void applySettings(boolean include)throws Exception{
		boolean u = SerializableItem.suppressLoad;
		try{
			AppContext context = AppContext.getInstance();
			Simulation simulation = AppContext.getSimulation();
			if(!u){
				// Both sides are reset before the shortfall and overflow flags are set on them.
				leftSide.reset(include);
				rightSide.reset(include);
				if(simulation.raiseShortfallBoth())
										{  leftSide.raiseShortfall = true;
											rightSide.raiseShortfall = true; }
				if(simulation.reduceOverflowBoth())
										{  leftSide.reduceOverflow = true;
											rightSide.reduceOverflow = true; }
			}
			if(include){
				BuildFlags2 buildFlags = new BuildFlags2();
				// Flags are marked for each segment column, numbered 1 to segmentCount.
				for(int n = 1; n <= segmentCount; n++){
					buildFlags.mark(rightSide.nodes,
										 	leftSide.nodes, ColumnNames.forIndex(n));
					if (u) return;
				}
			}
			// Both sides are updated with the simulation's change state before the context
			// redraws.
			leftSide.update(simulation.changed,include);
			rightSide.update(simulation.changed,include);
			context.refresh();
		}catch(Exception e){ErrorLog.log(e);throw e;}
	}
	
	/**
	 * Interpolate the flow variables for the given
	 * point locations on each side of the channel.
	 * 
	 * @param padding	grid spacing factor; a tenth of it is passed
	 * 					to the interpolation grid.
	 * @param leftX		x coordinate of flow variables on left side.
	 * @param leftY		y coordinate of flow variables on left side.
	 * @param leftVar	data for interpolated variable on left side.
	 * @param rightX	x coordinate of flow variables on right side.
	 * @param rightY	y coordinate of flow variables on right side.
	 * @param rightVar	data for interpolated variable on right side.
	 */
	public void interpolateCurves(
			double padding, 
			double leftX[], double leftY[], double leftVar[], 
			double rightX[], double rightY[], double rightVar[]
			) throws Exception {
		try{
			// A padding of 5 gives a grid spacing of 0.5 in both directions.
			GridModel grid = AppContext.getInstance().createGrid(0.1 * padding, 0.1 * padding);		
			grid.clearPoints();
			grid.clearValues();
			// With no points on either side the grid is only cleared.
			if (leftX == null && rightX == null) return;
			// Each Y and variable array must be at least as long as its X array; the points of
			// both sides go into one grid, so each side's values also draw on the other's.
			if (leftX != null) for(int i = 0; i < leftX.length; ++i){
				grid.addPoint(leftX[i], leftY[i], (float)leftVar[i], 0.0F);
			}
			if (rightX != null) for(int i = 0; i < rightX.length; ++i){
				grid.addPoint(rightX[i], rightY[i], (float) rightVar[i], 0.0F);
			}
			grid.smooth(10);
			// Smoothed values overwrite the caller's variable arrays in place.
			if (leftX != null) for(int i = 0; i < leftX.length; ++i){
				 leftVar[i] = grid.valueAt( leftX[i], leftY[i]);
			}
			if (rightX != null) for(int i = 0; i < rightX.length; ++i){
				 rightVar[i] = grid.valueAt(rightX[i], rightY[i]);
			}
		}catch(Exception e){ErrorLog.log(e);throw e;}
	}
	
	/**
	 * Pairs the left and right nodes of every input row and
	 * writes their distance, angle and bin to a data series.
	 * 
	 * @param fileName	Name of file to process.
	 * @param group		if true, every row is written, not only
	 * 					those in a valid bin.
	 */
	public void processFile(String fileName, boolean group){
		try{
			this.fileName = fileName;
			progress.setValue(0.0);
			progress.setName(STRINGS[1]);
			AppContext context = AppContext.getInstance();
			context.refresh();
			Simulation simulation = AppContext.getSimulation();
			simulation.raiseShortfallBoth();
			simulation.reduceOverflowBoth();
			// The bin count from the simulation sets how many value columns are created.
			segmentCount = simulation.getParameters().binCount();
			valueColumns = new int[segmentCount + 1];
			buildMesh();
			// Every bin starts with an empty range, so the first length recorded sets its minimum.
			for(int m = 0; m < minDistances.length; m++){
				minDistances[m] = Double.MAX_VALUE;
				maxDistances[m] = Double.MIN_VALUE;
			}
			for(int m = 0; m < valueColumns.length; m++){
				valueColumns[m] = -9999;
			}
			
			DataTable3 input = context.getProject().getTable();			
			ColumnTable output = new ColumnTable();
			nodeColumn = output.addColumn(STRINGS[13], ColumnType.Int);
			binColumn = output.addColumn(STRINGS[3], ColumnType.Int);
			groupColumn = output.addColumn(STRINGS[8], ColumnType.Int);
			centerXColumn = output.addColumn(STRINGS[9], ColumnType.Int);
			centerYColumn = output.addColumn(STRINGS[5], ColumnType.Int);
			leftNodeIndex = output.addColumn(STRINGS[12], ColumnType.Int);
			rightNodeIndex = output.addColumn(STRINGS[16], ColumnType.Int);
			pairIndex = output.addColumn(STRINGS[4], ColumnType.Int);
			overlapValue = output.addColumn(STRINGS[10], ColumnType.Float);
			for(int m = 1; m <= segmentCount; m++){
				String s = STRINGS[6] + Integer.toString(m);
				valueColumns[m] = output.addColumn(s, ColumnType.Float);
			}
			distance = output.addColumn(STRINGS[7], ColumnType.Float);
			angle = output.addColumn(STRINGS[11], ColumnType.Float);			
			String output2 = FileUtil.withExtension(this.fileName, STRINGS[15]);
			series = new Series(output2, STRINGS[15], output, 4);
			BinLocator locator;
			locator = context.getBinning().getLocator();			
			int panel = -9999;
			// Optional columns keep the index -9999 when absent, and later code tests for index >=
			// 0.
			if (input.hasColumn(STRINGS[13])) panel = input.columnIndex(STRINGS[13]);
			int overlapInput = -9999;
			if (input.hasColumn(STRINGS[10])) overlapInput = input.columnIndex(STRINGS[10]);
			int leftColumn = input.columnIndex(STRINGS[2]);
			int rightColumn = input.columnIndex(STRINGS[14]);
			for(int m = 0; m < input.rowCount(); m++){
				int left = input.getInt(m, leftColumn);
				int right = input.getInt(m, rightColumn);
				int leftRow = leftSide.indexMap.rowOf(left);
				int rightRow = rightSide.indexMap.rowOf(right);
				// count ends between 0 and 3: one for each free (unlocked) node, plus one if the
				// row is grouped.
				boolean leftFree = !leftSide.locked[leftRow];
				boolean rightFree = !rightSide.locked[rightRow];
				boolean grouped = false;
				if (panel >= 0) grouped = input.getInt(m, panel) != 0;
				int count = 0;
				if (leftFree) count++;
				if (rightFree) count++;
				if (grouped) count++;
				double rightX = rightSide.x[rightRow];
				double rightY = rightSide.y[rightRow];
				double leftX = leftSide.x[leftRow];
				double leftY = leftSide.y[leftRow];
				double midX = 0.5*(rightX + leftX);
				double midY = 0.5*(rightY + leftY);
				double dx = rightX - leftX;
				double dy = rightY - leftY;
				// The tiny addend keeps the root positive; for left (0,0) and right (3,4) this
				// gives length 5, midpoint (1.5, 2) and angle atan2(4, 3), about 0.927 radians.
				double length = Math.sqrt(dx*dx + dy*dy + 1e-20);
				double direction = 0;
				if (length > 0.00001) direction = Math.atan2(dy, dx);
				int bin = locator.findBin(midX, midY, length);
				boolean inBin = false;
				// Only bins 1 to 19 fit the range arrays; other bin numbers are still written, but
				// only when grouping.
				if (bin >= 1 && bin < minDistances.length) {
					inBin = true;
					minDistances[bin] = Math.min(minDistances[bin], length);
					maxDistances[bin] = Math.max(maxDistances[bin], length);
				}
				boolean valid = true;
				if (overlapInput >= 0) {
					float overlap = input.getInt(m, overlapInput);
					// A row counts as valid only when its overlap value is above -200.
					valid = overlap > -200.0F;
				}
				// rows outside a valid bin are only kept when grouping
				if (!group && !(inBin && valid)) continue;
				int row = output.addRow();
				output.setInt(row, pairIndex, m);
				output.setInt(row, nodeColumn, count);
				output.setInt(row, binColumn, bin);
				output.setInt(row, groupColumn, grouped ? 1 : 0);
				// -9999 marks rows with no overlap column in the input.
				output.setFloat(row, overlapValue, -9999.0F);
				if (overlapInput >= 0) output.setFloat(row, overlapValue, input.getFloat(m, overlapInput));
				output.setFloat(row, distance, (float) length);
				output.setFloat(row, angle, (float) direction);
				output.setInt(row, leftNodeIndex, leftRow);
				output.setInt(row, rightNodeIndex, rightRow);
				// The midpoint is truncated to int, so (1.5, 2) is stored as (1, 2).
				output.setInt(row, centerXColumn, (int) midX);
				output.setInt(row, centerYColumn, (int) midY);
				// Rows are flushed once the table holds more than 50000, which bounds memory; at
				// row 60000 of 120000 progress reads 50.
				if (output.rowCount() > 50000) {
					series.append(output);
					output.clear(false);
					double value = 100.0 * m / input.rowCount();
					progress.setValue(value);
				}
			}
			// The final partial chunk is written before the series is closed.
			if (output.rowCount() > 0) {
				series.append(output);
				output.clear(false);
			}
			series.close(null);
			series = null;
			// Reopening the written file lets the column fields address the series instead of the
			// discarded table.
			series = new Series(output2, STRINGS[15]);
			binColumn = series.columnIndex(STRINGS[3]);
			groupColumn = series.columnIndex(STRINGS[8]);
			centerXColumn = series.columnIndex(STRINGS[9]);
			centerYColumn = series.columnIndex(STRINGS[5]);
			leftNodeIndex = series.columnIndex(STRINGS[12]);
			rightNodeIndex = series.columnIndex(STRINGS[16]);
			for(int m = 1; m <= segmentCount; m++){
				String s = STRINGS[6] + Integer.toString(m);
				valueColumns[m] = series.columnIndex(s);
			}
			distance = series.columnIndex(STRINGS[7]);
			angle = series.columnIndex(STRINGS[11]);
			progress.setValue(0.0);
		}catch(Exception e){ErrorLog.log(e);
			try{ if (series != null && series.out != null) series.close(null); }catch(Exception err){ErrorLog.log(err);}
			series = null;}
	}
}
