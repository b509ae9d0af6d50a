/*
 * Keeps per-bin columns in an AppContext's primary and secondary tables and computes per-sample
 * corrections for a DataSet. The constructor loads a BinLocator from a file derived from the given
 * name, drops columns for bins beyond the locator's bin count, zeroes the reading columns and
 * opens a LogSink. The table methods add, fill and write per-bin radius and offset columns through
 * the owner's database, and keep consecutive bins in order. accumulateErrors writes per-bin mean
 * penalties that the correction methods later read through data.penaltyColumns. The correction
 * methods push values onto each sample's corrections list, extrapolating or interpolating for
 * samples that have no bin.
 */
import java.lang.ref.WeakReference;

public class Simulation {
	/**
	 * name must be an existing file; outputName and tableName are name plus fixed suffixes, set
	 * once in the constructor.
	 */
	protected String name, outputName, tableName;
	
	protected BinLocator parameters;
	
	/**
	 * threshold starts at 300 and the constructor sets it to 100 or 300; only getThreshold reads
	 * it, because reduceOverflow and raiseShortfall use locals of the same name. penalties and
	 * counts are indexed by bin number from 1, so bins 1 to 19 fit and index 0 is never used.
	 */
	protected double threshold = 300, penalties[] = new double[20], counts[] = new double[20];

	/**
	 * Cleared by reduceOverflowBoth and set only by the 80% pass in reduceOverflow.
	 */
	public boolean changed = false;
	
	protected LogSink store;
	
	/**
	 * owner.get() returns null once the AppContext has been collected, and every method that calls
	 * it depends on the context still being alive.
	 */
	protected WeakReference<AppContext> owner;

	/**
	 * Filled once at class load; members read entries by fixed index, so reordering the array
	 * changes which name each call uses.
	 */
	private static final String[] STRINGS;

	static {
		// the literals are stored XOR-masked with a five-step cycle
		String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask depends on position modulo 5, so characters 0, 5, 10… all use 33, and
				// character 7 falls in case 2 and uses 85.
				switch (i % 5) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 29;
					break;
				default:
					mask = 18;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning makes equal results share one String instance.
			STRINGS[n] = new String(chars).intern();
		}
	}

	/**
	 * The order matters: owner is set first because initExtraRows and clearTables call
	 * owner.get(), and parameters is loaded before them because both read its bin count. Failures
	 * are logged and rethrown.
	 */
	public Simulation(String name, AppContext owner) throws Exception {
		try {
			this.owner = new WeakReference<AppContext>(owner);
			
			if (!FileUtil.exists(name))
				throw new Exception(STRINGS[15]);
			this.name = name;
			
			threshold = 100;
			// The result is 100 when the owner's useHighThreshold is false and 300 when it is
			// true.
			threshold = owner.useHighThreshold() ? 300 : threshold;

			parameters = new BinLocator();
			
			outputName = this.name + STRINGS[14];
			parameters.load(outputName);
			
			// store is created only after these calls, so it is still null while they run.
			initExtraRows();
			clearTables();
			
			tableName = this.name + STRINGS[16];
			store = new LogSink(tableName);
		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}

	public LogSink getStore(){
		return store;
	}
	
	/**
	 * Both tables are always processed, because both results are computed before they are combined
	 * with ||.
	 */
	public boolean reduceOverflowBoth() {
		try {
			changed = false;
			DataTable2 table1 			= AppContext.getInstance().getPrimaryTable(),
					   table2 			= AppContext.getInstance().getSecondaryTable();
			boolean	   changeRequired1 	= reduceOverflow(table1),
					   changeRequired2 	= reduceOverflow(table2);
			return 		changeRequired1 ||
						changeRequired2;
		}
		catch(Exception ex){
			ErrorLog.log(ex);
			return false;
		}
	}
	
	/**
	 * Two passes over one table. The first caps bin 1's offset at 80% of bin 0's offset. The
	 * second raises each offset t (2..binCount) to at least offset t-1 plus 1.0. Returns true if
	 * any cell was rewritten, and false on any exception.
	 */
	public boolean reduceOverflow(DataTable2 table) {
		try {
			boolean changeRequired 	=	false;
			double	threshold		= 	1.0;
			int 	u 				=	parameters.binCount();
			
			// With no bins nothing is checked and false is returned.
			if(u < 1)
				return changeRequired;
			
			String 	writeCol 		= 	ColumnNames.offset(0),
					readCol 		= 	ColumnNames.offset(1);
			int		readIndex,
					writeIndex;
			
			double 	readVal;
			
			// the first offset may not exceed 80% of the second one
			if (table.hasColumn(readCol) && table.hasColumn(writeCol)) {
				writeIndex = table.columnIndex(writeCol);
				readIndex = table.columnIndex(readCol);
				for (int i = 0; i < table.rowCount(); i++) {
					double writeVal = table.getValue(i, writeIndex);
					readVal = table.getValue(i, readIndex);
					// Example: a write value of 90 against a read value of 100 exceeds 80, so it
					// is set to 80.
					if (writeVal > 0.8 * readVal) {
						changed = true;
						changeRequired = true;
						table.setValue(i, writeIndex, 0.8 * readVal);
					}
				}
			}
			
			// every further offset stays at least one step above the previous one
			for (int t = 2; t <= u; t++) {

				readCol 		= 	ColumnNames.offset(t - 1);
				writeCol 		= 	ColumnNames.offset(t);
				
				if (table.hasColumn(writeCol) && table.hasColumn(readCol)) {
					readIndex = table.columnIndex(readCol);
					writeIndex = table.columnIndex(writeCol);
					for (int i = 0; i < table.rowCount(); i++) {
						readVal = table.getValue(i, readIndex);
						// Example: with 5.0 in offset t-1 and 5.4 in offset t, the cell is raised
						// to 6.0. Equal or larger gaps are left unchanged.
						if (table.getValue(i, writeIndex) < readVal + threshold) {
							changeRequired = true;
							table.setValue(i, writeIndex, readVal + threshold);
						}
					}
				}
			}
			
			return changeRequired;
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return false;
		}
	}
	/**
	 * Like reduceOverflowBoth it processes both tables before combining the results, but it does
	 * not touch changed.
	 */
	public boolean raiseShortfallBoth() {
		try {
			DataTable2 table1 			= AppContext.getInstance().getPrimaryTable(),
					   table2 			= AppContext.getInstance().getSecondaryTable();
			boolean	   changeRequired1 	= raiseShortfall(table1),
					   changeRequired2 	= raiseShortfall(table2);
			return changeRequired1 ||
				   changeRequired2;
		}
		catch(Exception ex){
			ErrorLog.log(ex);
			return false;
		}
	}
	
	/**
	 * Raises each radius t from 2 to binCount to at least radius t-1 plus 0.1. With fewer than two
	 * bins the loop does not run and false is returned.
	 */
	public boolean raiseShortfall(DataTable2 table) {
		try {
			boolean changeRequired = false;
			double	threshold		= 0.1;
			int 	u 				=	parameters.binCount();
			
			String 	writeCol,
					readCol;
			int		readIndex,
					writeIndex;
			
			double 	readVal;
			
			// every further radius stays at least one step above the previous one
			for (int t = 2; t <= u; t++) {

				readCol 		= 	ColumnNames.radius(t - 1);
				writeCol 		= 	ColumnNames.radius(t);
				
				if (table.hasColumn(writeCol) && table.hasColumn(readCol)) {
					readIndex = table.columnIndex(readCol);
					writeIndex = table.columnIndex(writeCol);
					for (int i = 0; i < table.rowCount(); i++) {
						readVal = table.getValue(i, readIndex);
						// Example: radii 2.00 and 2.05 make the second one 2.10.
						if (table.getValue(i, writeIndex) < readVal + threshold) {
							changeRequired = true;
							table.setValue(i, writeIndex, readVal + threshold);
						}
					}
				}
			}
			return changeRequired;
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return false;
		}
	}
	
	/**
	 * Computes, for each bin, the mean positive gap between a calculated and a measured shortfall
	 * over the samples in that bin, then writes that mean into the bin's penalty column for every
	 * sample. It does nothing if the column looked up with STRINGS[2] and STRINGS[4] is missing;
	 * applyCorrectionsDetailed reads the same column as correctedErrorCol.
	 */
	public void accumulateErrors(DataSet data) {
		try {
			if(!data.getSchema().contains(STRINGS[2], STRINGS[4]))
				return;
			int		errCol 				=	data.getSchema().indexOf(STRINGS[2], STRINGS[4]);
			
			// Each column lookup follows its updater call, so the index is taken from the schema
			// as it stands after the update.
			PhaseUpdater.getInstance().update(data);
			int 	localPhaseCol		=	data.getSchema().indexOf(STRINGS[6], STRINGS[3]);
			OffsetUpdater.getInstance().update(data);
			int		offsetCol			=	data.getSchema().indexOf(STRINGS[2], STRINGS[8]);
			int 	u = getParameters().binCount();
			
			for (int k = 1; k <= u; k++) {
				this.penalties[k] = 0;
				// tiny start value keeps the later division defined for empty bins
				this.counts[k] = 1e-50;
			}

			// assignBins writes each sample's bin number into the column named STRINGS[7]. refresh
			// runs before the bins are read back, and samples with bin < 1 are skipped.
			getParameters().assignBins(data, STRINGS[7]);
			data.refresh();
			
			int 	writeColumn 	= 	data.getSchema().indexOf(STRINGS[2], STRINGS[7]);
			int 	measuredCol 	= 	data.getSchema().indexOf(STRINGS[2], STRINGS[1]);
			for (int k = 0; k < data.size(); k++) {
				Column 	col 	= 	data.get(k).getValues();
				int		bin		=	col.getInt(writeColumn);
				if (bin >= 1) {
					// Example: a measured value of 2 with lower 3 and upper 5 gives 1000*2/(0.5*8)
					// = 500.
					float measuredShortfall = 1000.0F * (float) col.getDouble(measuredCol)
							/ (0.5F * ((float) col.getDouble(data.lowerColumns[bin]) + (float) col.getDouble(data.upperColumns[bin])));
					double base = col.getDouble(data.constantColumns[bin]);
					double phase = col.getDouble(localPhaseCol);
					double offset = col.getDouble(offsetCol);
					double calculatedShortfall = col.getDouble(errCol) + phase + offset - measuredShortfall - base;
					// Negative gaps count as zero but still increase the bin's count.
					penalties[bin] += Math.max(calculatedShortfall, 0.0);
					counts[bin] += 1.0;
				}
			}

			for (int i = 1; i <= u; i++) {
				// Example: two samples with penalties 3 and 0 give 3/(2+1e-50) ≈ 1.5. An empty bin
				// gives 0/1e-50 = 0.
				double mean = penalties[i] / counts[i];
				int col = data.penaltyColumns[i];
				// Every sample gets the bin's mean, whether or not it belongs to that bin.
				for (int k = 0; k < data.size(); k++) {
					Column fo = data.get(k).getValues();
					fo.getDouble(col);
					fo.set(col, mean);
				}
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	public double getThreshold() {
		return threshold;
	}

	/**
	 * For each bin i, writes 1000*error divided by the mean of bin i's lower and upper values into
	 * the Double column named STRINGS[0] plus i. For example, bin 3 uses that prefix followed by
	 * "3", and error 2 with bounds 3 and 5 gives 500.
	 */
	public void computeScores(DataSet data) {
		try {
			data.refresh();
			int errorCol = data.getSchema().indexOf(STRINGS[2], STRINGS[1]);

			for (int i = 1; i <= getParameters().binCount(); i++) {

				String 		columnName 	= STRINGS[0] + Integer.toString(i);
				int			writeCol 	= data.getSchema().indexOf(STRINGS[2], columnName, ColumnType.Double);
				for (int k = 0; k < data.size(); k++) {
					Column r = data.get(k).getValues();
					float v = 1000.0F * r.getFloat(errorCol) / (0.5F * (r.getFloat(data.lowerColumns[i]) + r.getFloat(data.upperColumns[i])));
					r.set(writeCol, v);
				}
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * Always passes simpleTrend as true.
	 */
	public void applyCorrections(DataSet data, boolean advancePhase, boolean listedOffset, boolean applyTrend, boolean degreeTrend) throws Exception {
		applyCorrectionsDetailed(data, advancePhase, listedOffset, applyTrend, degreeTrend,true);
	}

	/**
	 * Fills each sample's corrections list from its bin's columns, guided by the flags. Zero bins
	 * returns at once, and one bin goes to applyCorrectionsSimple. Samples with a bin are handled
	 * directly. Samples before the first or after the last such sample copy that sample's phase,
	 * scale and baseline. Unmatched samples between them interpolate linearly. Exceptions are
	 * logged and rethrown.
	 */
	public void applyCorrectionsDetailed(DataSet data, boolean advancePhase, boolean listedOffset, boolean applyTrend, boolean degreeTrend,boolean simpleTrend) throws Exception {
		try {
			int binCount = parameters.binCount();
			if(binCount<1)
				return;
			else if(binCount==1){
				applyCorrectionsSimple(data,advancePhase,listedOffset,applyTrend,degreeTrend,simpleTrend);
				return;
			}
			// -9999 means the column was not looked up. phiC is read only when localPhaseCol >= 0,
			// and offsetCol is read only under the same simpleTrend flag that set it.
			int localPhaseCol 			= 	-9999,
				offsetCol 				=	-9999;
			if (applyTrend) {
				PhaseUpdater.getInstance().update(data);
				localPhaseCol 			= 	data.getSchema().indexOf(STRINGS[6], STRINGS[3]);
			}
			if (simpleTrend) {
				OffsetUpdater.getInstance().update(data);
				offsetCol 				= 	data.getSchema().indexOf(STRINGS[2], STRINGS[8]);
			}
			
			// Returns before normalizing when bin 1 is inactive, but only after the updaters have
			// already run.
			if (!parameters.isActive(1))
				return;
			Normalizer.normalize(data);
			if (!data.getSchema().contains(STRINGS[2], STRINGS[7]))
				return;
			int 	errCol 				= 	data.getSchema().indexOf(STRINGS[2], STRINGS[7]);
			
			int 	phaseCol 			= 	data.getSchema().indexOf(STRINGS[2], STRINGS[1]),
					offsetCol2 			= 	data.getSchema().indexOf(STRINGS[2], STRINGS[9]),
					correctedErrorCol 	= 	data.getSchema().indexOf(STRINGS[2], STRINGS[4]),
					dampedErrorCol 		= 	data.getSchema().indexOf(STRINGS[2], STRINGS[5], ColumnType.Float),
					u 					=	Integer.MAX_VALUE, v 			=	0;
		
			data.refresh();
			
			for (int k = 0; k < data.size(); k++) {
				Sample 	sample 	 		= 	data.get(k);
							sample.matched	=	false;
				Column 	c 					= 	sample.getValues();
				// Reset first, so the damped error stays 0 for unmatched samples and for any gap
				// of 400 or more.
				c.set(dampedErrorCol, 0.0F);
				
				int 	e 					= 	c.getInt(errCol);
				float 	Eh 					= 	c.getFloat(phaseCol);
				float 	Nh 					= 	c.getFloat(offsetCol2);
				// e is the sample's bin number, and only bins from 1 upward count as matched.
				if (e >= 1) {
					sample.matched 		= 	true;
					u 					= 	Math.min(k, u);
					
					v 					= 	k;
					
					float measured		=	c.getFloat(correctedErrorCol);
					float phiC			=	0;
					if (localPhaseCol >= 0)
						phiC 			= 	c.getFloat(localPhaseCol);
					
					float Rn2 			= 	c.getFloat(data.radialColumns[e]);
					float fn2 			= 	c.getFloat(data.penaltyColumns[e]);
					float Hn2 			= 	c.getFloat(data.constantColumns[e]);
					float R1 			= 	c.getFloat(data.firstAngleColumns[e]);
					// The amplitude is scaled by the cosine of twice the angle difference, so a
					// difference of 0 keeps the full amplitude and π/4 reduces it to zero.
					float N1 			= 	c.getFloat(data.firstAmplitudeColumns[e]) * (float) Math.cos(2 * (Nh - R1));
					float Rn 			= 	c.getFloat(data.secondAngleColumns[e]);
					float Nn            =   c.getFloat(data.secondAmplitudeColumns[e]) * (float) Math.cos(2 * (Nh - Rn));
					float fE			=	Rn2+Hn2+fn2+Nn + N1 - phiC;
					
					if(simpleTrend){
						sample.corrections().add(c.getFloat(offsetCol));
					}
					if(applyTrend){
						sample.phase = phiC;
						sample.corrections().add(phiC);
					}
					if(listedOffset){
						sample.radial  = Rn2                                         ;  sample.corrections().add(-sample.radial);
																// scale is later divided into 1000 times another
																// sample's phase value, so an unmatched sample whose
																// phase value equals a matched sample's gets a
																// correction of minus that sample's radial.
																sample.scale           	= 1000*Eh/sample.radial;
					}	
					if(advancePhase){
							 																sample.baseline		    	= fn2+Hn2;	         sample.corrections().add(-sample.baseline);
					}
						
					if(degreeTrend){
																sample.corrections().add(-N1);		 sample.corrections().add(-Nn);
					}
    
					fE = measured-fE;
					// Example: a gap of 450 is dropped and the column stays 0; a gap of -120 is
					// stored.
					if(Math.abs(fE)<400){
				      c.set(dampedErrorCol, fE);
					}			    
				}
			}
				
			// With no matched sample, u is still Integer.MAX_VALUE and v is 0, so the method
			// returns here.
			if (u > v)
				return;
			
			// samples outside the matched range take the values of the nearest matched sample
			Sample lower = data.get(u);
			// Samples before the first matched one use its values. simpleTrend and degreeTrend
			// corrections are never added to unmatched samples.
			for (int k = 0; k < u; k++) {
				Sample upper = data.get(k);
				if (applyTrend) {
					upper.corrections().add(lower.phase);
				}
				if (listedOffset) {
					float ratio = 1000 * upper.getValues().getFloat(phaseCol) / lower.scale;
					upper.corrections().add(-ratio);
				}
				if (advancePhase) {
					upper.corrections().add(-lower.baseline);
				}
			}
			lower = data.get(v);
			for (int k = v + 1; k < data.size(); k++) {
				Sample upper = data.get(k);
				if (applyTrend) {
					upper.corrections().add(lower.phase);
				}
				if (listedOffset) {
					float ratio = 1000 * upper.getValues().getFloat(phaseCol) / lower.scale;
					upper.corrections().add(-ratio);
				}
				if (advancePhase) {
					upper.corrections().add(-lower.baseline);
				}
			}
			
			// unmatched samples inside the range are interpolated between their matched neighbours
			for (int k = u + 1; k < v; k++) {
				Sample s 		= 	data.get(k);
				if (!s.matched) {
					int n = k - 1;
					Sample s1 = data.get(n);
					while (!s1.matched) {
						n--;
						s1 = data.get(n);
					}
					int m = k + 1;
					Sample s2 = data.get(m);
					while (!s2.matched) {
						m++;
						s2 = data.get(m);
					}
					
					// Example: with neighbours at n=3 and m=7, k=4 gives x=0.25 and y=0.75, so the
					// value is 0.75 of s1's plus 0.25 of s2's.
					float x = (float) (k - n) / (m - n);
					float y = 1 - x;
					if (listedOffset) {
						float Hd 		= 	y * s1.scale + x * s2.scale;
						float ratio 	= 	1000 * s.getValues().getFloat(phaseCol) / Hd;
						s.corrections().add(-ratio);
					}
					if (applyTrend) {
						float dx 	= 	y * s1.phase + x * s2.phase;
						s.corrections().add(dx);
					}
					if (advancePhase) {
						float ax 	= 	y * s1.baseline + x * s2.baseline;
						s.corrections().add(-ax);
					}

				}
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Same per-sample arithmetic as the matched branch of applyCorrectionsDetailed, but every
	 * sample is treated as bin 1 and matched, so no extrapolation or interpolation is needed. It
	 * does not check the bin count itself.
	 */
	protected void applyCorrectionsSimple(DataSet data, boolean advancePhase, boolean listedOffset, boolean applyTrend, boolean degreeTrend,boolean simpleTrend) throws Exception {
		try {
			int localPhaseCol 			= 	-9999,
				offsetCol 				=	-9999;
			if (applyTrend) {
				PhaseUpdater.getInstance().update(data);
				localPhaseCol 			= 	data.getSchema().indexOf(STRINGS[6], STRINGS[3]);
			}
			if (simpleTrend) {
				OffsetUpdater.getInstance().update(data);
				offsetCol 				= 	data.getSchema().indexOf(STRINGS[2], STRINGS[8]);
			}
			
			if (!parameters.isActive(1))
				return;
			Normalizer.normalize(data);
			if (!data.getSchema().contains(STRINGS[2], STRINGS[7]))
				return;
			data.getSchema().indexOf(STRINGS[2], STRINGS[7]);
			
			int 	phaseCol 			= 	data.getSchema().indexOf(STRINGS[2], STRINGS[1]),
					offsetCol2 			= 	data.getSchema().indexOf(STRINGS[2], STRINGS[9]),
					correctedErrorCol 	= 	data.getSchema().indexOf(STRINGS[2], STRINGS[4]),
					dampedErrorCol 		= 	data.getSchema().indexOf(STRINGS[2], STRINGS[5], ColumnType.Float);
			
			data.refresh();
			
			for (int k = 0; k < data.size(); k++) {
				Sample 	sample 	 		= 	data.get(k);
							sample.matched	=	false;
				Column 	c 					= 	sample.getValues();
				c.set(dampedErrorCol, 0.0F);
				
				// with a single bin every sample belongs to bin 1
				int 	offsetInd 			= 	1;
				float 	Eh 					= 	c.getFloat(phaseCol);
				float 	Nh 					= 	c.getFloat(offsetCol2);
				sample.matched 		= 	true;
				
				float measured		=	c.getFloat(correctedErrorCol);
				float initialOffset	=	0;
				if (localPhaseCol >= 0)
					initialOffset 	= 	c.getFloat(localPhaseCol);
				
				float Rn2 				= 	c.getFloat(data.radialColumns[offsetInd]);
				float fn2 				= 	c.getFloat(data.penaltyColumns[offsetInd]);
				float Hn2 				= 	c.getFloat(data.constantColumns[offsetInd]);
				float R1 				= 	c.getFloat(data.firstAngleColumns[offsetInd]);
				float N1 				= 	c.getFloat(data.firstAmplitudeColumns[offsetInd]) * (float) Math.cos(2 * (Nh - R1));
				float Rn 				= 	c.getFloat(data.secondAngleColumns[offsetInd]);
				float Nn            	=   c.getFloat(data.secondAmplitudeColumns[offsetInd]) * (float) Math.cos(2 * (Nh - Rn));
				float fE				=	Rn2+Hn2+fn2+Nn + N1 - initialOffset;

				if(simpleTrend){
					sample.corrections().add(c.getFloat(offsetCol));
				}
				if(applyTrend){
					sample.phase = initialOffset;
					sample.corrections().add(initialOffset);
				}
				if(listedOffset){
					sample.radial  = Rn2                                         ;  sample.corrections().add(-sample.radial);
															sample.scale = 1000*Eh/sample.radial;
				}	
				if(advancePhase){
					sample.baseline = fn2+Hn2;	         sample.corrections().add(-sample.baseline);
				}
					
				if(degreeTrend){
					sample.corrections().add(-N1);		 sample.corrections().add(-Nn);
				}
    
				fE = measured-fE;
				if(Math.abs(fE)<400){
					c.set(dampedErrorCol, fE);
				}			    
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}
	public String getName() {
		return name;
	}

	/**
	 * Adds radius, offset, amplitude and timestamp columns for bin index to the table and to the
	 * database. Each row's radius and offset come from the locator, and amplitude and timestamp
	 * are 0. Nothing happens if locate(index, 0, 0) returns false.
	 */
	public void publishRow(DataTable2 table, int index) {
		try {
			if (parameters.locate(index, 0, 0)) {
				String 	timestampCol 			=	ColumnNames.timestamp(index),
						amplitudeCol 			=	ColumnNames.amplitude(index),
						radiusCol	 			=	ColumnNames.radius(index),
						offsetCol	 			=	ColumnNames.offset(index);
				
				int	radius 			= table.addColumn(radiusCol, ColumnType.Double),
					offset 			= table.addColumn(offsetCol, ColumnType.Double),
					amplitude 		= table.addColumn(amplitudeCol, ColumnType.Double),
					timestamp 		= table.addColumn(timestampCol, ColumnType.Double);
				int phase 			= table.columnIndex(STRINGS[11]),
						shortfall 		= table.columnIndex(STRINGS[12]);
				
				
				for (int i = 0; i < table.rowCount(); i++) {
					double MCP = table.getValue(i, phase);
					double offs = table.getValue(i, shortfall);
					// locate leaves its result in parameters.radius and parameters.offset, which
					// the next two lines copy, so those fields must be read before the next call.
					parameters.locate(index, MCP, offs);
					table.setValue(i, radius, parameters.radius);
					table.setValue(i, offset, parameters.offset);
					table.setValue(i, amplitude, 0);
					table.setValue(i, timestamp, 0);				
				}		
				
				DbAccess db = owner.get().database();
				
				// The database columns are added before any column is written into them.
				db.addColumn(table.getName(), radiusCol, ColumnType.Double);
				db.addColumn(table.getName(), offsetCol, ColumnType.Double);
				db.addColumn(table.getName(), timestampCol, ColumnType.Double);
				db.addColumn(table.getName(), amplitudeCol, ColumnType.Double);
				
				db.writeColumn(table, radiusCol);
				db.writeColumn(table, offsetCol);
				
				// Timestamp and amplitude are not copied from the table; a statement built from
				// STRINGS[10], the table name and the column is executed for each instead.
				db.execute(String.format(STRINGS[10], table.getName(),timestampCol));
				db.execute(String.format(STRINGS[10], table.getName(),amplitudeCol));
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Publishes a bin to both tables whenever either table lacks its radius or offset column, then
	 * refreshes the owner.
	 */
	public void refreshRows() {
		try {
			int 		u 					= 	parameters.binCount();
			DataTable2	secondary			=	owner.get().getSecondaryTable(),
						primary			=	owner.get().getPrimaryTable();
			
			for (int k = 1; k <= u; k++) {
				
				String  radiusCol  				=   ColumnNames.radius(k),
						offsetCol  				=   ColumnNames.offset(k);
		
				// rows are only published where a table still lacks one of the columns
				if(!(secondary.hasColumn(radiusCol) && secondary.hasColumn(offsetCol) && primary.hasColumn(radiusCol) && primary.hasColumn(offsetCol))) {
					publishRow(secondary, k);
					publishRow(primary, k);
				}
			}		
			owner.get().refresh();
		
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * initFirstRow drops the columns for bins 1 to 6 first, so every bin up to binCount is then
	 * rebuilt from the locator.
	 */
	public void refreshAll() {
		try {
			initFirstRow();
			int 		u 				= 	parameters.binCount();
			DataTable2	secondary		=	owner.get().getSecondaryTable(),
						primary		=	owner.get().getPrimaryTable();
			
			for (int k = 1; k <= u; k++) {
				publishRow(secondary, k);
				publishRow(primary, k);
			}		
			owner.get().refresh();
		
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Sets the default and current value of each bin's two reading columns to 0 on the owner. It
	 * writes nothing to the tables or the database directly.
	 */
	public void clearTables() {
		try {
			int u = getParameters().binCount();
			owner.get().database();
			
			for (int k = 1; k <= u; k++) {
				String fmReadingCol = ColumnNames.fmReading(k);
				String rmReadingCol = ColumnNames.rmReading(k);
				owner.get().setColumnDefault(rmReadingCol, 0);
				owner.get().setColumnDefault(fmReadingCol, 0);
				owner.get().setColumnValue(rmReadingCol, 0);
				owner.get().setColumnValue(fmReadingCol, 0);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}	
	
	/**
	 * Runs clearTables, then zeroes both reading columns for every bin in both tables and writes
	 * the secondary table's columns before the primary table's to the database.
	 */
	public void syncTables(){
		try {
			clearTables();
			int u = getParameters().binCount();
			DbAccess db = owner.get().database();
			DataTable2 primary = owner.get().getPrimaryTable(), secondary = owner.get().getSecondaryTable();
			
			for (int k = 1; k <= u; k++) {
				String fmReadingCol = ColumnNames.fmReading(k);
				String rmReadingCol = ColumnNames.rmReading(k);
				primary.fillColumn(primary.columnIndex(rmReadingCol), 0);
				primary.fillColumn(primary.columnIndex(fmReadingCol), 0);
				
				int p = secondary.columnIndex(rmReadingCol);
				secondary.fillColumn(p, 0);
				p = secondary.columnIndex(fmReadingCol);
				secondary.fillColumn(p, 0);
				db.writeColumn(secondary, fmReadingCol);
				db.writeColumn(secondary, rmReadingCol);
				
				db.writeColumn(primary, fmReadingCol); 
				db.writeColumn(primary, rmReadingCol); 
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}	
	
	public void initFirstRow(){
		try {
			initRows(1);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Example: with 3 bins, start is 4, so columns for bins 4 to 6 are dropped.
	 */
	public void initExtraRows(){
		try {
			initRows(parameters.binCount()+1);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Drops the seven per-bin columns for bins start to 6 from both tables named by STRINGS[6] and
	 * STRINGS[13]. Bin 6 is the fixed upper limit, and a start above 6 drops nothing in this loop.
	 */
	public void initRows(int start) {
		try {
			parameters.binCount();
			DbAccess db = owner.get().database();

			for (int k = start; k <= 6; k++) {
				String radiusCol      	= ColumnNames.radius(k);
				String offsetCol 	  	= ColumnNames.offset(k);
				String timestampCol   	= ColumnNames.timestamp(k);
				String amplitudeCol 	= ColumnNames.amplitude(k);
				String mtrCol 			= ColumnNames.meter(k);
				String fmReadingCol   	= ColumnNames.fmReading(k);
				String rmReadingCol		= ColumnNames.rmReading(k);

				db.dropColumn(STRINGS[6], fmReadingCol);
				db.dropColumn(STRINGS[13], fmReadingCol);
				db.dropColumn(STRINGS[6], rmReadingCol);
				db.dropColumn(STRINGS[13], rmReadingCol);
				db.dropColumn(STRINGS[6], mtrCol);
				db.dropColumn(STRINGS[13], mtrCol);
				db.dropColumn(STRINGS[6], amplitudeCol);
				db.dropColumn(STRINGS[13], amplitudeCol);
				db.dropColumn(STRINGS[6], timestampCol);
				db.dropColumn(STRINGS[13], timestampCol);
				db.dropColumn(STRINGS[6], radiusCol);
				db.dropColumn(STRINGS[13], radiusCol);
				db.dropColumn(STRINGS[6], offsetCol);
				db.dropColumn(STRINGS[13], offsetCol);
			}
			
			// Meter totals start one lower. For start 4, totals 3 to 6 are dropped, and i < 0
			// happens only when start is 0 or less.
			for (int i = start - 1; i <= 6; i++) {
				if (i < 0)
					continue;
				String mtrCol = ColumnNames.meterTotal(i);
				db.dropColumn(STRINGS[6], mtrCol);
				db.dropColumn(STRINGS[13], mtrCol);
			}

			// Refreshes the owner after the drops.
			owner.get().refresh();

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	public String getOutputName() {
		return outputName;
	}

	public BinLocator getParameters() {
		return parameters;
	}

	/**
	 * Returns the same object as getParameters.
	 */
	public BinLocator getLocator() {
		return parameters;
	}

	/**
	 * A null value is ignored. Otherwise the new locator replaces the old one, is registered under
	 * outputName and then attached to store; any failure is logged and rethrown.
	 */
	public void setParameters(BinLocator value) throws Exception {
		try {
			if (value == null)
				return;
			parameters = value;

			registerOutput();
			
			parameters.attach(store);

		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}

	/**
	 * Registers the current locator under outputName, the name the constructor loaded it from.
	 */
	public void registerOutput() throws Exception {
		try {
			parameters.register(outputName);
		} catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}
	}

}
