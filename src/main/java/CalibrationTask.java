/**
 * Fits a grid from the parent's series and applies it to both sides. exportTo keeps rows with
 * group 0, a bin equal to the requested size, current in [0.1, 6000) and voltage of at least 10.
 * It adds each of those rows whose resistance 1000·V/I lies within the bounds to the parent's
 * mesh, at the row's Y and X center. The mesh is then configured, iterated and turned into
 * conductances before both sides receive it. A size outside 1..segmentCount, or any exception,
 * sets errorMessage and failed and returns false.
 */
public class CalibrationTask extends SerializableItem{
	public boolean useDefaults;
	public int iterations;
	
	public CalibrationTask() {
		this.useDefaults = true;
		this.iterations = 1;
		this.ready = true;
		this.name = strings[0];
		this.locked = true;
		this.precision = 512;
		this.enabled = false;
		this.modified = true;
    	
    }
    
    @Override
    public boolean exportTo(Presenter p) {
    	try{
    		AppContext context = AppContext.getInstance();
    		// Resistance bounds; without the high threshold both shrink by 3.1, to about 129.0 and
    		// 9354.8.
    		double min = 400.0;
    		double max = 29000.0;
    		if(!context.useHighThreshold()) {
    			min /= 3.1;
    			max /= 3.1;
    		}
    		
    		Series series = parent.series;
    		
    		hasher.getValue(strings[5], strings[3]);
    		int size = hasher.getInt(strings[6],1);
			
    		if(size>=1 && size<=parent.segmentCount){
    			
    			// builds the grid from the matching calibration series
	    		GridModel g = parent.mesh;
	    		g.reset();
	    		// Counts only rows that passed the type, size, current and voltage test but whose
	    		// resistance fell outside the bounds.
	    		int skip=0;
	    		for (int i=0; i<series.rowCount();i++){
	    			int seriesSize = series.getInt(i,parent.binColumn);
	    			float current = series.getFloat((long) i,parent.overlapValue);
	    			float voltage = series.getFloat((long) i,parent.distance);
	    			int type = series.getInt(i,parent.groupColumn);
	    			// if calibration series detected
	    			if(type==0 && size==seriesSize && current>=0.1f && current<6000.0f && voltage>=10f){
	    				
	    				// get resistance value of this series
	    				double res = 1000.0*voltage/current;
	    				
	    				// ignore values that are out-of-range
	    				if(res>=min && res<=max){
	    					
	    					// Example: voltage 12 and current 2 give 1000·12/2 = 6000, inside
	    					// either range, so the sample goes in with weight 1.
	    					int k = series.getInt(i,parent.centerYColumn);
	    					int l = series.getInt(i,parent.centerXColumn);
	    					g.addSample(k,l, voltage, current , 1.0f);
	    					
	    				}else{
	    					skip++;
	    				}
	    			
	    			}
    			}
	    		
	    		System.out.println(strings[2]+skip);
	    		
	    		// The default path uses 7.0 and five iterations and ignores the iterations field;
	    		// otherwise 2.0 and that field's count are used.
	    		if(useDefaults){
	    			g.configure(7.0, true);
		    		g.iterate(5);
	    		}else{
		    		g.configure(2.0, true);
		    		g.iterate(iterations);
	    		}
	    		
	    		// read/write conductance values
	    		float[][] conductance = g.getConductance();	
	    		// read only resistance values
	    		float[][] resArr = g.resistance;
	    		int rows = g.getRowCount();
	    		int cols = g.getColumnCount();
	    		// Each cell becomes 1000 divided by its resistance, e.g. 250 gives 4; a zero
	    		// resistance yields Infinity in float division rather than an exception.
	    		for (int i=0; i<rows; i++){
	        		for (int j=0; j<cols; j++){
	        			// swap resistance value out for conductance value
	        			conductance[i][j] = 1000f/resArr[i][j];
	        		}
	       		}
	    	
	    		// apply solution back on appropriate sensor
	    		parent.leftSide.applyGrid(g,size);
	    		parent.rightSide.applyGrid(g,size);
	    		parent.leftSide.refresh();
	    		parent.rightSide.refresh();
	    		parent.leftSide.updated = true;
	    		parent.rightSide.updated = true;
	    		
	    		String str="";
	        	// log the calibrated size
	        	LogSink console = context.getHistory().newEntry();
	    		str +=strings[1] + Integer.toString(size);
	    		console.addLine(str);
				console.commit();
				return true;
    		}else{
    			errorMessage = strings[4];
    			failed=true;
    			return false;
    		}
    				
    	} catch (Exception e){
    		// Execution then falls through to the final return false; errorMessage can be null
    		// when the exception carries no message.
    		ErrorLog.log(e);
            errorMessage = e.getMessage();
            failed = true;
    	}
    	return false;
	}

    /**
     * Filled once in the static initializer: each char is XORed with the key value at its position
     * modulo 5, and the result is interned.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] key = { 117, 61, 45, 83, 32 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
}
