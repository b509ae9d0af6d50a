/*
 * Writes a plain-text export of the rows in the application's primary table, optionally
 * recomputing a per-sample score first. exportTo walks the table, loads each selected row's
 * samples into one reused DataSet, runs computeScores on it when computeEnabled is set, then
 * writes one header line per row followed by one line per sample. computeScores feeds two
 * SmoothingFilter instances, configured from the scale fields, with column values shifted by
 * offset, and stores a minimum-based score back into each sample. Column and field names come from
 * the STRINGS table built by decode when the class loads.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

public class ScoreExporter extends SerializableItem{

	/**
	 * FileWriter opens this path in truncate mode, so each export replaces any existing file at
	 * it.
	 */
	public String outputPath;
	
	/**
	 * When false, samples are written exactly as loaded and computeScores is never called.
	 */
	public boolean computeEnabled = false;
	
	/**
	 * The three scale values serve both as filter coefficients and as divisors of the legacy
	 * value; a zero scale yields an infinite or NaN float score rather than an exception.
	 */
	public double scaleLow = 3000;
	public double scaleMid = 6000;
	public double scaleHigh = 8000;
	public double offset = 0;
	/**
	 * offset is subtracted from each filter input column, and offset - lowerBound becomes the
	 * second filter input; with the defaults that is 0 - (-600) = 600.
	 */
	public double lowerBound = -600;
	
	protected SmoothingFilter primaryFilter = new SmoothingFilter();
	protected SmoothingFilter secondaryFilter = new SmoothingFilter();
	
	// Strings are stored XOR-masked and decoded once when the class is loaded.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * XOR with the same repeating five-value mask is its own inverse, so this routine both masks
	 * and unmasks a string.
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int mask;
			// The mask depends only on the character's position modulo 5; for example index 7
			// gives 7 % 5 = 2 and is XORed with 57.
			switch(i % 5){
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 26;
					break;
				default:
					mask = 117;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only sets inherited state; the filters and scale values keep their field defaults until
	 * computeScores copies them in.
	 */
	public ScoreExporter(){
		super();
		ready = true;
		name = STRINGS[7];
		locked = false;
		precision = 512;
	}

	@Override
	protected void afterLoad() {
		
		// nothing
		
	}
	
	/**
	 * Exceptions are logged and rethrown, so a failure surfaces in exportTo's handler, which fails
	 * the whole export.
	 */
	protected void computeScores(DataSet sampleToExport){
		try{
			primaryFilter.order = 2;
			primaryFilter.coefficients[0] = scaleLow;
			primaryFilter.coefficients[1] = scaleMid;
			primaryFilter.coefficients[2] = scaleHigh;
			
			secondaryFilter.order = 2;
			secondaryFilter.coefficients[0] = scaleLow;
			secondaryFilter.coefficients[1] = scaleMid;
			secondaryFilter.coefficients[2] = scaleHigh;
			
			sampleToExport.getSchema().indexOf(STRINGS[3], STRINGS[5]);
			int primaryFilterCol1 = sampleToExport.getSchema().indexOf(STRINGS[3], STRINGS[2]);
						
			sampleToExport.getSchema().indexOf(STRINGS[1], STRINGS[5]);
			int secondaryFilterCol1 = sampleToExport.getSchema().indexOf(STRINGS[1], STRINGS[2]);
			
			// This is the same schema pair exportTo reads as name_col, so the computed score
			// becomes the last field of each written sample line.
			int outputScoreCol = sampleToExport.getSchema().indexOf(STRINGS[0], STRINGS[4]);
			int legacyScoreCol = sampleToExport.getSchema().indexOf(STRINGS[0], STRINGS[6]);
			
			for(int m = 0; m < sampleToExport.size(); m++){
				Column values = sampleToExport.get(m).getValues();
				
				float legacy = (float)values.getDouble(legacyScoreCol);

				// The primary filter reads the column located by the secondary lookup, and the
				// secondary filter reads the primary one.
				primaryFilter.inputs[0] = values.getDouble(secondaryFilterCol1) - offset;
				primaryFilter.inputs[1] = offset - lowerBound;
				float primaryMidFilterResult = (float)primaryFilter.evaluate(1);
				float primaryHighFilterResult = (float)primaryFilter.evaluate(2);
				
				secondaryFilter.inputs[0] = values.getDouble(primaryFilterCol1) - offset;
				secondaryFilter.inputs[1] = offset - lowerBound;
				float secondaryMidFilterResult = (float)secondaryFilter.evaluate(1);
				float secondaryHighFilterResult = (float)secondaryFilter.evaluate(2);
				
				// With defaults and legacy = 6: lowScore = 6000 / 3000 = 2, and midScore and
				// highScore start at 1 and 0.75 before the filter results are added.
				float lowScore = (1000.0f * legacy) / (float)scaleLow;
				float midScore = (1000.0f * legacy) / (float)scaleMid  +  primaryMidFilterResult + secondaryMidFilterResult;
				float highScore = (1000.0f * legacy) / (float)scaleHigh  +  primaryHighFilterResult + secondaryHighFilterResult;
				
				// Math.min returns NaN if any operand is NaN, so one NaN score makes the stored
				// value NaN.
				float filterBasedScore = Math.min( lowScore, midScore);
				filterBasedScore = Math.min( filterBasedScore, highScore);
				
				try{
					
					values.set(outputScoreCol, filterBasedScore);
					
				}catch(Exception e){throw e;}
			}
		}catch(Exception e){ErrorLog.log(e); throw e;}
	}
	
	@Override
	public boolean exportTo( Presenter presenter){

		// Declared outside the try so the catch block can close a writer that was opened before
		// the failure.
		BufferedWriter writer = null;
		try{
		
		hasher.set(STRINGS[11], STRINGS[0]);
		
		AppContext context = AppContext.getInstance();
		DataTable2 dataTable = context.getPrimaryTable();
		
		final int sampleIdCol = dataTable.getColumnIndex(STRINGS[8]);
		final int sampleExportColumn = dataTable.getColumnIndex(STRINGS[5]);
		final int pdiColumn = dataTable.getColumnIndex(STRINGS[13]);
		final int conductivityColumn = dataTable.getColumnIndex(STRINGS[17]);
		final int telephoneColumn = dataTable.getColumnIndex(STRINGS[2]);
		// -9999 marks an absent optional column; the >= 0 checks below then write STRINGS[10]
		// instead of a cell.
		final int potColumn = dataTable.hasColumn(STRINGS[12])?
				dataTable.getColumnIndex(STRINGS[12])
				: -9999;
		final int preDistColumn = dataTable.hasColumn(STRINGS[9])?
				dataTable.getColumnIndex(STRINGS[9])
				: -9999;
		
		DataSet wrapper = new DataSet();
		
		writer = new BufferedWriter( new FileWriter( outputPath));
		
		
		for(int u = 0; u < dataTable.getRowCount(); u++){
			boolean exportRowItem = dataTable.getBoolean( u, sampleExportColumn);
			
			// Only rows whose flag column is false are written; other rows are skipped but still
			// advance the progress value.
			if(!exportRowItem){
				int sourceId = dataTable.getInt( u, sampleIdCol);
				
				wrapper.clear(false);
				context.loadSample(wrapper, sourceId, false);
				
				if(computeEnabled){
					computeScores(wrapper);
				}
								
				writer.write(STRINGS[16]);
				writer.write(Integer.toString(sourceId) + " ");
				writer.write(dataTable.getText(u, pdiColumn) + " ");
				writer.write(dataTable.getText(u, conductivityColumn) + " ");
				writer.write(dataTable.getText(u, telephoneColumn) + " ");
				
				if(potColumn>=0)
					writer.write(dataTable.getText(u, potColumn) + " ");
				else
					writer.write(STRINGS[10]);
				
				if(preDistColumn >= 0)
					writer.write(dataTable.getText(u, preDistColumn) + " ");
				else
					writer.write(STRINGS[10]);
				
				writer.newLine();
				
				wrapper.getSchema().indexOf(STRINGS[3], STRINGS[5]);
				int interp_col = wrapper.getSchema().indexOf(STRINGS[3], STRINGS[14]);
				int low_col = wrapper.getSchema().indexOf(STRINGS[3], STRINGS[13]);
				int mid_col = wrapper.getSchema().indexOf(STRINGS[3], STRINGS[17]);
				int high_col = wrapper.getSchema().indexOf(STRINGS[3], STRINGS[2]);
				
				int name_col = wrapper.getSchema().indexOf(STRINGS[0], STRINGS[4]);
				
				for(int m = 0; m < wrapper.size(); m++){
					Sample samp = wrapper.get(m);
					
					writer.write(STRINGS[15]);
					
					int interp = samp.getValues().getInt(interp_col);
					writer.write(Integer.toString(interp)+ " ");
					
					writer.write(samp.getValues().getText(low_col) + " ");
					writer.write(samp.getValues().getText(mid_col) + " ");
					writer.write(samp.getValues().getText(high_col) + " ");

					writer.write(samp.getValues().getText(name_col) + " ");
					
					writer.newLine();
				}
			}
			
			// Row 5 of 20 reports 25.0; the last row reports (n-1)/n of 100, e.g. 95.0 for 20
			// rows.
			presenter.setValue(100.0 * u / dataTable.getRowCount());
			
			// Setting u this high ends the loop after the current row for any table under
			// 100000001 rows.
			if(loaded)
				u = 100000000;
		}
		
		writer.close();
		
		return true;
		}catch(Exception e){
			ErrorLog.log(e);
			try{ if(writer != null) writer.close(); }catch(Exception ce){ErrorLog.log(ce);}
			
			errorMessage = e.getMessage();
			failed = true;
			
			return false;
			}
	}
}
